package sections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.R
import items.ListItem

/**
 * The row a log's document list shows while the log has no documents.
 */
class NoDocumentsSection : AdapterModule<NoDocumentsSection.ViewHolder, NoDocumentsSection.Item>() {

    fun bind(adapter: ModularAdapter<*, *>) = attachTo(adapter)

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_log_no_documents, parent, false))

    override fun bind(viewHolder: ViewHolder, item: Item) {
    }

    class Item : ListItem {
        override fun isSelectable(): Boolean = false
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
