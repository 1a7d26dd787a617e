/*
 * Adapts the corrective-action choices for a spinner. Each enum value is mapped to its string
 * resource, and its ordinal is used as the item id. The row at position 0 is drawn in the theme's
 * hint colour, so it reads as a prompt.
 */
package com.galdanor.eld.ui.dvir.modify.signature.mechanic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter
import com.galdanor.eld.ui.utils.ThemeAttributes
import java.util.ArrayList

class DvirCorrectiveActionAdapter @JvmOverloads constructor(
    context: Context,
    items: List<DvirCorrectiveActionUiData> = ArrayList()
) : SpinnerAdapter<DvirCorrectiveActionUiData>(context, items) {

    /**
     * The when has no else branch and covers every value, so adding a value to
     * DvirCorrectiveActionUiData stops this compiling until the new value is mapped.
     */
    override fun formatItem(item: DvirCorrectiveActionUiData): String = when (item) {
        DvirCorrectiveActionUiData.CORRECTED -> context.getString(R.string.dvir_details_corrective_action_corrected)
        DvirCorrectiveActionUiData.UNNECESSARY -> context.getString(R.string.dvir_details_corrective_action_unnecessary)
        DvirCorrectiveActionUiData.PLACEHOLDER -> context.getString(R.string.dvir_details_corrective_action_placeholder)
    }

    /**
     * Ids follow declaration order, for example the first value gets 0, so reordering the enum
     * changes the ids.
     */
    override fun getItemId(item: DvirCorrectiveActionUiData): Long = item.ordinal.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Position 0 gets the hint colour whatever item it holds, and the cast throws if
        // super.getView returns anything other than a TextView.
        return if (position == 0) {
            val view = super.getView(position, convertView, parent) as TextView
            view.setTextColor(ThemeAttributes.resolveAttr(context, R.attr.color_text_hint))
            return view
        } else {
            super.getView(position, convertView, parent)
        }
    }
}
