package dtclist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ErrorInfo2
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.dtc.modularitems.TroubleCodeView
import items.ListItem

/**
 * The rows of the DTC list: one trouble code each, shown by a TroubleCodeView.
 */
class ListSetup : AdapterModule<ListSetup.ViewHolder, ListSetup.EntryItem>() {

    class EntryItem(val dtc: ErrorInfo2) : ListItem

    class ViewHolder(val view: TroubleCodeView) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = TroubleCodeView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun bind(viewHolder: ViewHolder, item: EntryItem) {
        viewHolder.view.setDTC(item.dtc)
    }
}
