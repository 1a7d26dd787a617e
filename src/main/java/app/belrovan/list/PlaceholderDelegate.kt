/*
 * Adapter module for PlaceholderItem rows: it builds a PlaceholderView for each holder and, on
 * bind, passes the string resource id and its format arguments.
 */
package app.belrovan.list

import android.view.ViewGroup
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.PlaceholderView

class PlaceholderDelegate : AdapterModule<TypedViewHolder<PlaceholderView>, PlaceholderItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<PlaceholderView> {
        return TypedViewHolder(PlaceholderView(parent.context))
    }

    override fun bind(viewHolder: TypedViewHolder<PlaceholderView>, item: PlaceholderItem) {
        // The spread operator passes the stored array on as separate vararg values.
        viewHolder.getItemView().setText(item.resId, *item.textArgs)
    }

}
