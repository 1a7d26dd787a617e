package model

import android.content.Context
import app.eld.model.LicensingState
import app.eld.model.formatLicensingState

/** The name a licensing state is shown under in pickers and forms. */
fun formatLicensingState(state: LicensingState, context: Context): String = state.formatLicensingState(context)
