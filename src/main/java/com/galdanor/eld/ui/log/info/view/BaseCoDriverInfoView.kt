/*
 * Turns a list of co-driver records into two display strings, full names and ELD usernames, and
 * writes them into the two item views a subclass supplies. Subclasses bind coDriverNameView and
 * coDriverIdView in their own init, so showData works only after construction finishes. isEditable
 * picks the format: a read-only view with more than one co-driver numbers each entry on its own
 * line, and otherwise entries are joined with a comma and a line break.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdanor.eld.ui.utils.DateRangeFormatter as LogFormatter

@Suppress("LeakingThis")
abstract class BaseCoDriverInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val logFormatter: LogFormatter = LogFormatter(context)
    protected abstract val coDriverNameView: LogInfoView2
    protected abstract val coDriverIdView: LogInfoView2

    /**
     * With forPrint true and usernames "a" and null, the result is "1) a\n2) ", while with
     * forPrint false it is "a,\n"; a single co-driver never gets a number.
     */
    private fun getEldUsernameString(model: List<CoDriverData>, forPrint: Boolean): String {
        return if (forPrint && model.size > 1) {
            model.joinToString(separator = "\n") { "${(model.indexOf(it) + 1)}) ${it.eldUserName ?: ""}" }
        } else {
            model.joinToString(separator = ",\n") { it.eldUserName ?: "" }
        }
    }

    private fun getFullNameString(model: List<CoDriverData>, forPrint: Boolean): String {
        return if (forPrint && model.size > 1) {
            model.joinToString(separator = "\n") {
                "${(model.indexOf(it) + 1)}) ${
                    logFormatter.formatRangeText(
                        it.firstName,
                        it.lastName
                    )
                }"
            }
        } else {
            model.joinToString(separator = ",\n") { logFormatter.formatRangeText(it.firstName, it.lastName) ?: "" }
        }
    }

    open val isEditable: Boolean
        get() = false

    /**
     * An empty list clears both views with null rather than an empty string, which leaves it to
     * the item view to show its own placeholder for no value.
     */
    fun showData(coDriverData: List<CoDriverData>) {
        if (coDriverData.isNotEmpty()) {
            coDriverNameView.setValue(getFullNameString(coDriverData, !isEditable))
            coDriverIdView.setValue(getEldUsernameString(coDriverData, !isEditable))
        } else {
            coDriverNameView.setValue(null)
            coDriverIdView.setValue(null)
        }
    }
}
