package graph

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.common.view.loggraph.LogGraphMapper
import com.galdanor.eld.ui.common.view.loggraph.LogGraphRootView
import items.ListItem
import loginfo.LogEventsInfo
import time.Clock

/**
 * Draws a log's duty status graph from its events. When clickable, a tap on a status in the graph
 * hands that event's uuid to onEventClick.
 */
open class GraphDelegate(
    private val clickable: () -> Boolean = { false },
    private val onEventClick: (String) -> Unit = {},
) : AdapterModule<TypedViewHolder<LogGraphRootView>, GraphDelegate.GraphItem>() {

    class GraphItem(val logEventsInfo: LogEventsInfo) : ListItem, DiffItem {
        override fun isSelectable(): Boolean = false

        override fun isSameItem(other: DiffItem): Boolean = other is GraphItem

        override fun isSameContent(other: DiffItem): Boolean =
            other is GraphItem && logEventsInfo == other.logEventsInfo
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<LogGraphRootView> {
        val view = LogGraphRootView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<LogGraphRootView>, item: GraphItem) {
        val info = item.logEventsInfo
        val graph = viewHolder.getItemView().logGraphView
        // The log's events are drawn up to now at most, even when the log ends later.
        val end = minOf(Clock.currentTimeMillis(), info.logEndDate)
        graph.setData(
            info.logStartDate, info.logEndDate, info.timezoneId, emptyList(),
            LogGraphMapper.mapEvents(info.events, info.logStartDate, end)
        )
        graph.setEventClickListener(if (clickable()) { uuid -> onEventClick(uuid) } else null)
    }
}
