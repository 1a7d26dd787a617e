package eventlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin
import com.galdanor.eld.R
import com.galdanor.eld.ui.events.item.EventItemView

/**
 * Draws EventItem rows with EventItemView. A tap on a row goes to onItemClick, which by default
 * hands the row to onEventClick.
 */
abstract class EventItemModule : AdapterModule<EventItemModule.ViewHolder, EventItem>(), ItemClickPlugin<EventItem> {

    class ViewHolder(val view: EventItemView) : RecyclerView.ViewHolder(view)

    open fun onItemClick(eventInfo: EventItem) = onEventClick(eventInfo)

    open fun onEventClick(item: EventItem) {}

    override fun onItemClicked(item: EventItem) = onItemClick(item)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = EventItemView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = parent.resources.getDimensionPixelSize(R.dimen.item_padding)
        view.setPadding(padding, padding / 2, padding, padding / 2)
        return ViewHolder(view)
    }

    override fun bind(viewHolder: ViewHolder, item: EventItem) {
        val view = viewHolder.view
        val info = item.eventInfo
        view.setEventType(info.type, info.code)
        view.setTime(info.time, item.terminalTimeZoneId)
        view.setDuration(info.duration, item.terminalTimeZoneId)
        view.setLocation(info.location)
        view.setLocationVisible(!info.location.isNullOrEmpty())
        view.setComment(info.comment)
        view.setVin(info.vin)
        view.isSelected = item.isSelected
        view.isActivated = item.editType != null
    }
}
