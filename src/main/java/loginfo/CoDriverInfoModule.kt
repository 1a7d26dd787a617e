package loginfo

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.CoDriverInfoView
import items.ListItem

/**
 * The co-drivers row of the info tab, shown in a co-driver info view.
 */
class CoDriverInfoModule : AdapterModule<TypedViewHolder<CoDriverInfoView>, CoDriverInfoModule.CoDriverInfoItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<CoDriverInfoView> =
        TypedViewHolder(CoDriverInfoView(parent.context))

    override fun bind(viewHolder: TypedViewHolder<CoDriverInfoView>, item: CoDriverInfoItem) {
        viewHolder.getItemView().showData(item.coDrivers)
    }

    class CoDriverInfoItem(val coDrivers: List<CoDriverData>) : ListItem {
        override fun isSelectable(): Boolean = false
    }
}
