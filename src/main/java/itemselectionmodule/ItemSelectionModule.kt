package itemselectionmodule

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.log.events.adapter.header.EventsHeaderView
import eventlist.EventHeaderItem

/**
 * Draws section title rows; a tap on one goes to invoke.
 */
abstract class ItemSelectionModule : AdapterModule<TypedViewHolder<EventsHeaderView>, EventHeaderItem>() {

    abstract fun invoke(item: SelectableItem)

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<EventsHeaderView> {
        val view = EventsHeaderView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<EventsHeaderView>, item: EventHeaderItem) {
        viewHolder.getItemView().setData(item)
        viewHolder.getItemView().setHeaderExpandListener({ invoke(it) }, item)
    }
}
