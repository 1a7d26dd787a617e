/*
 * Shows each DotInspectionEmulationModeItem as a DotInspectionEmulationModeHeader view. The header
 * is built once per view holder and never changes after that, because bind reads nothing from the
 * item. Every row in this module therefore looks the same, whatever data the item holds.
 */
package app.dot.ui

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.common.widget.DotInspectionEmulationModeHeader

class DotInspectionEmulationModeAdapter :
    AdapterModule<DotInspectionEmulationModeAdapter.ViewHolder, DotInspectionEmulationModeItem>() {

    /**
     * Each holder gets a new header view that spans the parent's full width and is only as tall as
     * its own content.
     */
    public override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            DotInspectionEmulationModeHeader(parent.context)
                .apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
        )

    public override fun bind(
        viewHolder: ViewHolder,
        item: DotInspectionEmulationModeItem
    ) {
        // No, we actually don't need to do anything with it.
    }

    class ViewHolder(view: DotInspectionEmulationModeHeader) : TypedViewHolder<DotInspectionEmulationModeHeader>(view)
}
