package app.belrovan.list

import android.view.ViewGroup
import app.ui.adapter.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.list.item.LastUpdatedView

/**
 * Binds the nullable date straight to the view, so a null date is passed through to
 * LastUpdatedView unchanged.
 */
class LastUpdatedDelegate : AdapterModule<TypedViewHolder<LastUpdatedView>, LastUpdatedItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<LastUpdatedView> {
        return TypedViewHolder(LastUpdatedView(parent.context))
    }

    override fun bindViewHolder(viewHolder: TypedViewHolder<LastUpdatedView>, item: LastUpdatedItem) {
        viewHolder.typedView.setDate(item.date)
    }
}
