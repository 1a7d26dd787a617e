/*
 * Pairs a string-resource label with a Context-deferred, nullable display value.
 */
package inspection

import android.content.Context
import androidx.annotation.StringRes

data class InspectionInfoData(
    @StringRes
    val label: Int,
    val valueProducer: (Context) -> String?
)
