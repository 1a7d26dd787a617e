/*
 * Extends EventsView into a list of log events that can carry a notification banner as its first
 * row. Graph and event updates rebuild the whole list through setEventsInternal, which carries
 * over an existing notification item at index 0 so a refresh does not drop it. A
 * NotificationPresenter, given through setPresenter, is bound while the view is attached to a
 * window and unbound on detach, and it adds or removes the banner through showNotification and
 * hideNotification. Every notification lookup goes through findNotificationItem, which checks
 * position 0 only.
 */
package com.galdanor.eld.ui.log.events

import items.ListItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.ui.events.EventsView
import divider.MenuDividerItem
import emptystate.EmptyStateItem
import eventlist.EventItem
import graph.GraphDelegate.GraphItem
import notifier.NotificationPresenter
import notifier.NotificationView
import notificationlist.NotificationItemModule.NotificationItem
import app.ui.diff.ListDiffCallback
import app.ui.diff.SpacerDelegate.SpacerItem

class LogEventsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : EventsView(context, attrs, defStyleAttr), NotificationView {

    /**
     * Bound only in onAttachedToWindow, so a presenter set after attachment is not bound until the
     * next attach.
     */
    private var notificationPresenter: NotificationPresenter? = null

    override fun setPresenter(presenter: NotificationPresenter) {
        this.notificationPresenter = presenter
    }

    override val isGraphClickable get() = true

    /**
     * animate is passed as setEventsInternal's withProgressBar, so with no events an animated
     * graph call also adds the empty-state item.
     */
    override fun showGraph(graph: GraphItem, animate: Boolean, withProgressBar: Boolean) {
        setEventsInternal(graph, emptyList(), animate)
    }

    override fun setEvents(
        graph: GraphItem?,
        events: List<EventItem>,
        withProgressBar: Boolean
    ) {
        // Always passes true, so an empty events list shows the empty-state item.
        setEventsInternal(graph, events, true)
    }

    private fun setEventsInternal(
        graph: GraphItem?,
        events: List<EventItem>,
        withProgressBar: Boolean
    ) {
        val items = mutableListOf<ListItem>()

        // Keeps the banner at the top across rebuilds.
        findNotificationItem(adapter)?.let(items::add)

        if (graph != null) {
            items.add(graph)
            items.add(MenuDividerItem(R.color.colorBrownGrey, 0, 0))
        }

        // Events sit between two spacers; for example a banner, a graph and three events give 1 +
        // 2 + 1 + 3 + 1 = 8 items.
        if (events.isNotEmpty()) {
            items.add(SpacerItem(R.dimen.events_padding_vertical))
            items.addAll(events)
            items.add(SpacerItem(R.dimen.events_padding_vertical))
        } else if (withProgressBar) {
            items.add(EmptyStateItem(R.string.empty_state))
        }

        setItems(items)
    }

    fun addModule(module: AdapterModule<out RecyclerView.ViewHolder, out ListItem>) {
        module.attachTo(adapter)
    }

    override fun showNotification(notification: Notification) {
        val newItems = listOf(NotificationItem(notification)) //todo optimize item creation
        when {
            // An empty adapter has no old banner to diff against, so the item is added and the
            // whole list refreshed.
            adapter.itemCount == 0 -> {
                adapter.addItems(newItems)
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Holds zero or one item: the current banner, if any.
                val oldItems = findNotificationItem(adapter)?.let(::listOf) ?: emptyList()

                // The diff is computed before the adapter changes and compares only the banner
                // lists, so its positions map to the top of the list.
                val diff = DiffUtil.calculateDiff(ListDiffCallback(oldItems, newItems))

                // Scroll to the top only when a new notification appears while the list is at the very top
                val scrollToTop = oldItems.isEmpty() && computeVerticalScrollOffset() == 0

                // The old banner is replaced at index 0, then the diff's updates are dispatched.
                adapter.removeItems(oldItems)
                adapter.addItems(0, newItems)

                diff.dispatchUpdatesTo(adapter)

                if (scrollToTop) {
                    scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Only index 0 is checked, matching where showNotification inserts the banner.
     */
    private fun findNotificationItem(adapter: ModularAdapter<*, ListItem>): NotificationItem? {
        if (adapter.itemCount > 0) {
            val item = adapter.list[0]
            if (item is NotificationItem) {
                return item
            }
        }
        return null
    }

    override fun hideNotification() {
        findNotificationItem(adapter)?.let {
            adapter.removeItem(it)
            // Position 0 is right because findNotificationItem only returns the first item.
            adapter.notifyItemRemoved(0)
        }
    }

    /**
     * False while a banner is shown; otherwise true only when the first row is fully visible. The
     * cast throws if the layout manager is not a LinearLayoutManager.
     */
    fun needScrollForNotification() = when {
        findNotificationItem(adapter) != null -> false
        else -> (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        notificationPresenter?.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        notificationPresenter?.unbind()
    }
}
