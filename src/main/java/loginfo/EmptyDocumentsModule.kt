package loginfo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.TypedViewHolder
import items.ListItem

/**
 * The placeholder row of the info tab's documents section when the log has no documents.
 */
class EmptyDocumentsModule : AdapterModule<TypedViewHolder<TextView>, EmptyDocumentsModule.EmptyDocumentsItem>() {

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<TextView> =
        TypedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.i_log_no_documents, parent, false) as TextView
        )

    override fun bind(viewHolder: TypedViewHolder<TextView>, item: EmptyDocumentsItem) {
    }

    class EmptyDocumentsItem : ListItem {
        override fun isSelectable(): Boolean = false
    }
}
