/*
 * Adapter module for ReportItem rows: createViewHolder builds a ReportView, bind copies the title,
 * vehicle number, attention flag and inspection type onto it, and a click on a row is passed to
 * the onReportSelected lambda that the owner supplies.
 */
package app.belrovan.list

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.ReportView

class ReportAdapter(
    private val onReportSelected: (ReportItem) -> Unit
) : AdapterModule<TypedViewHolder<ReportView>, ReportItem>(),
    ItemClickPlugin<ReportItem> {

    override fun bind(
        viewHolder: TypedViewHolder<ReportView>,
        item: ReportItem
    ) {
        // Every field is set on each bind, because a holder is reused for different items.
        viewHolder.getItemView().apply {
            setTitle(item.title)
            setVehicleId(item.cmvNumber)
            setRequiresAttention(item.requiresAttention)
            setInspectionType(item.inspectionType)
        }
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<ReportView> {
        return TypedViewHolder(ReportView(parent.context))
    }

    override fun onItemClicked(item: ReportItem) {
        onReportSelected(item)
    }
}
