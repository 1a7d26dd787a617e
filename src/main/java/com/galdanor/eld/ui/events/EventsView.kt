package com.galdanor.eld.ui.events

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.ListDiffCallback
import app.ui.diff.SpacerDelegate
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import dialogs.ErrorDialogs
import divider.MenuLayoutBinder
import emptystate.EmptyStateItem
import emptystate.EmptyStateModule
import eventlist.EventItem
import eventlist.EventItemModule
import graph.GraphDelegate
import graph.GraphDelegate.GraphItem
import items.ListItem

/**
 * A log's events as a list: the duty status graph on top, then the event rows, newest first.
 * A tap on a row reports its event to the action listener; when the graph is clickable, a tap on
 * a status in it reports that event's uuid. The presenter is bound while the view is attached.
 */
abstract class EventsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), EventsView2, ScrollReceiver {

    private val modularAdapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()
    private var presenter: EventsPresenter? = null
    private var actionListener: EventInfoListener? = null

    open val isGraphClickable: Boolean
        get() = false

    init {
        layoutManager = LinearLayoutManager(context)
        object : EventItemModule() {
            override fun onItemClick(eventInfo: EventItem) {
                actionListener?.onEventSelected(eventInfo.eventInfo)
            }
        }.attachTo(modularAdapter)
        GraphDelegate({ isGraphClickable }) { uuid -> actionListener?.onFilterChanged(uuid, false) }
            .attachTo(modularAdapter)
        SpacerDelegate().attachTo(modularAdapter)
        EmptyStateModule().attachTo(modularAdapter)
        MenuLayoutBinder().attachTo(modularAdapter)
        modularAdapter.attachTo(this)
    }

    override fun getAdapter(): ModularAdapter<RecyclerView.ViewHolder, ListItem> = modularAdapter

    fun setPresenter(presenter: EventsPresenter) {
        this.presenter = presenter
    }

    fun setActionListener(listener: EventInfoListener) {
        this.actionListener = listener
    }

    /**
     * Replaces the rows, animating only the rows that changed.
     */
    open fun setItems(items: List<ListItem>) {
        val diff = DiffUtil.calculateDiff(ListDiffCallback(modularAdapter.list, items))
        modularAdapter.swap(items, false)
        diff.dispatchUpdatesTo(modularAdapter)
    }

    open fun showGraph(graph: GraphItem, animate: Boolean, withProgressBar: Boolean) {
        setItems(listOf(graph))
    }

    open fun setEvents(graph: GraphItem?, events: List<EventItem>, withProgressBar: Boolean) {
        setItems(listOfNotNull(graph) + events)
    }

    fun showPlaceholder() {
        setItems(listOf(EmptyStateItem(R.string.empty_state_no_events)))
    }

    /**
     * Scrolls to the newest row at or before the given time; 0 goes to the top.
     */
    override fun scrollTo(id: Long) {
        val items = modularAdapter.list
        val position = if (id == 0L) 0 else items.indexOfFirst { it is EventItem && it.timestamp <= id }
        if (position >= 0) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }

    override fun showError(throwable: Throwable) {
        val activity = context as? FragmentActivity ?: return
        ErrorDialogs.createErrorDialog(activity, throwable).show(activity.supportFragmentManager)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.unbind()
    }
}
