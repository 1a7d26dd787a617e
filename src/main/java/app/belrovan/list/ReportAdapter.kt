package app.belrovan.list

import android.view.ViewGroup
import app.ui.adapter.ItemDelegate
import app.ui.diff.DiffDelegate
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.ReportView

class ReportAdapter(
    private val onReportSelected: (ReportItem) -> Unit
) : DiffDelegate<TypedViewHolder<ReportView>, ReportItem>(),
    ItemDelegate<ReportItem> {

    /**
     * Every displayed field is set on each bind, so recycled views never keep values from a
     * previous report.
     */
    override fun bindViewHolder(
        viewHolder: TypedViewHolder<ReportView>,
        item: ReportItem
    ) {
        viewHolder.typedView.apply {
            setTitle(item.title)
            setVehicleId(item.cmvNumber)
            setRequiresAttention(item.requiresAttention)
            setInspectionType(item.inspectionType)
        }
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<ReportView> {
        return TypedViewHolder(ReportView(parent.context))
    }

    /**
     * Forwards the whole item, so the receiver can read the uuid and inspection type without a
     * further lookup.
     */
    override fun onItemClick(item: ReportItem) {
        onReportSelected(item)
    }
}
