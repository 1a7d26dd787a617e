package app.belrovan.list

import android.view.ViewGroup
import app.ui.adapter.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.PlaceholderView

/**
 * Builds the view in code instead of inflating a layout; the resource id and text arguments go to
 * the view on every bind.
 */
class PlaceholderDelegate : AdapterModule<TypedViewHolder<PlaceholderView>, PlaceholderItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<PlaceholderView> {
        return TypedViewHolder(PlaceholderView(parent.context))
    }

    override fun bindViewHolder(viewHolder: TypedViewHolder<PlaceholderView>, item: PlaceholderItem) {
        viewHolder.typedView.setText(item.resId, item.textArgs)
    }

}
