package loginfo

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.TypedViewHolder
import items.ListItem

/**
 * The row of the info tab's documents section that adds a document; a click calls onAddClick.
 */
class AddDocumentModule(private val onAddClick: () -> Unit) :
    AdapterModule<TypedViewHolder<TextView>, AddDocumentModule.AddDocumentItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<TextView> {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = parent.resources.getDimensionPixelSize(R.dimen.item_padding)
        view.setPadding(padding, padding, padding, padding)
        view.setText(R.string.log_info_add_document)
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<TextView>, item: AddDocumentItem) {
        viewHolder.getItemView().setOnClickListener { onAddClick() }
    }

    class AddDocumentItem : ListItem
}
