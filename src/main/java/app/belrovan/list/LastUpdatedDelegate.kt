/*
 * Adapter module for LastUpdatedItem rows: createViewHolder wraps a new LastUpdatedView, and bind
 * passes the item's date, which may be null, to setDate.
 */
package app.belrovan.list

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.LastUpdatedView

class LastUpdatedDelegate : AdapterModule<TypedViewHolder<LastUpdatedView>, LastUpdatedItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<LastUpdatedView> {
        return TypedViewHolder(LastUpdatedView(parent.context))
    }

    override fun bind(viewHolder: TypedViewHolder<LastUpdatedView>, item: LastUpdatedItem) {
        viewHolder.getItemView().setDate(item.date)
    }
}
