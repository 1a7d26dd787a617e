/*
 * An EventsView used for one side of the edit comparison. It appends a white divider after
 * whatever items it receives. It also reports the time at its top visible row to a partner view
 * once scrolling stops.
 */
package com.galdanor.eld.ui.edit_suggestion

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.events.EventsView
import com.galdanor.eld.ui.events.ScrollReceiver
import divider.MenuDividerItem
import eventlist.EventItem
import graph.GraphDelegate.GraphItem
import items.ListItem

class EditSuggestionLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : EventsView(context, attrs, defStyle) {
    /**
     * A graph row maps to 0 and an event row to its own timestamp. Any other row, such as the
     * trailing divider, maps to -1, and that value is still passed on to the receiver.
     */
    private fun getItemTimestamp(item: ListItem): Long {
        return when (item) {
            is GraphItem -> 0L
            is EventItem -> item.timestamp
            else -> -1L
        }
    }

    override fun setItems(items: List<ListItem>) {
        val listItems = items.toMutableList()
        // The divider is added even when the incoming list is empty, so the list is never truly
        // empty after this call.
        listItems.add(MenuDividerItem(0, 0, R.color.white))
        super.setItems(listItems)
    }

    fun setScrollReceiver(scrollReceiver: ScrollReceiver) {
        addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reacting only when scrolling goes idle means the partner moves once per
                    // gesture, not on every frame. NO_POSITION, for example when no row is laid
                    // out, sends nothing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().let { position ->
                            if (position != RecyclerView.NO_POSITION) {
                                getItemTimestamp(this@EditSuggestionLogView.adapter.list[position]).let { time ->
                                    scrollReceiver.scrollTo(time)
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
