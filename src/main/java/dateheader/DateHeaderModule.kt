package dateheader

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.TypedViewHolder
import items.ListItem

/**
 * Draws a day's title above that day's rows.
 */
class DateHeaderModule : AdapterModule<TypedViewHolder<TextView>, DateHeaderModule.DateHeaderItem>() {

    class DateHeaderItem(val title: String) : ListItem, DiffItem {
        override fun isSelectable(): Boolean = false

        override fun isSameItem(other: DiffItem): Boolean = other is DateHeaderItem && title == other.title

        override fun isSameContent(other: DiffItem): Boolean = isSameItem(other)
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<TextView> {
        val view = TextView(parent.context, null, 0, R.style.DateHeader)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<TextView>, item: DateHeaderItem) {
        viewHolder.getItemView().text = item.title
    }
}
