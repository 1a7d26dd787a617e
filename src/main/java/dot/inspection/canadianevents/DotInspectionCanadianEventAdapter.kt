package dot.inspection.canadianevents

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dot.inspection.events.adapter.DotInspectionCanadianEventItemView

/**
 * Shows the events of the Canadian inspection list, their readings in the driver's units.
 */
class DotInspectionCanadianEventAdapter(private val measurementSystem: MeasurementSystem) :
    AdapterModule<TypedViewHolder<DotInspectionCanadianEventItemView>, DotInspectionCanadianEventItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<DotInspectionCanadianEventItemView> =
        TypedViewHolder(DotInspectionCanadianEventItemView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun bind(viewHolder: TypedViewHolder<DotInspectionCanadianEventItemView>, item: DotInspectionCanadianEventItem) {
        viewHolder.getItemView().setData(item, measurementSystem)
    }
}
