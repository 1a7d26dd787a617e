/*
 * Formats a licensing state's description and name through a string resource.
 */
package app.eld.model

import android.content.Context
import com.galdanor.eld.R

internal fun LicensingState.formatLicensingState(context: Context): String =
    context.getString(R.string.canadian_licensing_state_format, description, name)
