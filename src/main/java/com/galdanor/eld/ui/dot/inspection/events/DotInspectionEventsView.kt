/*
 * Renders the presenter's Canadian event data as one flat list, built from an optional emulation
 * header, an optional graph followed by a divider, and then either the event rows between two
 * spacers or an empty-state item. The extra constructor attaches adapter modules once the base
 * view is built.
 */
package com.galdanor.eld.ui.dot.inspection.events

import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import dot.inspection.canadianevents.DotInspectionCanadianEventItem
import com.galdanor.eld.R
import com.galdanor.eld.ui.events.EventsView
import app.ui.diff.SpacerDelegate
import divider.MenuDividerItem
import app.dot.ui.DotInspectionEmulationModeItem
import emptystate.EmptyStateItem
import graph.GraphDelegate.GraphItem
import items.ListItem

/**
 * View for [DotInspectionEventsPresenter].
 */
class DotInspectionEventsView : EventsView {

    /**
     * Reports the graph as not clickable to the base EventsView.
     */
    override val isGraphClickable: Boolean
        get() = false

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        attrDefStyle: Int = 0
    ) : super(context, attributeSet, attrDefStyle)

    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        attrDefStyle: Int = 0,
        modules: List<AdapterModule<out RecyclerView.ViewHolder, out ListItem>>
    ) : this(context, attributeSet, attrDefStyle) {
        // Runs after the delegated constructor, so the inherited adapter already exists when each
        // module attaches.
        modules.forEach { adapterModule -> adapterModule.attachTo(adapter) }
    }

    fun setDataCanadian(
        graphItem: GraphItem?,
        eventsItems: List<DotInspectionCanadianEventItem>,
        showHeader: Boolean,
    ) {
        val list: MutableList<ListItem> = ArrayList()
        // The presenter passes its emulation flag here, so the header shows only in emulation.
        if (showHeader) {
            list.add(DotInspectionEmulationModeItem())
        }
        // A null graph skips both the graph and its divider.
        if (graphItem != null) {
            list.add(graphItem)
            list.add(
                MenuDividerItem(
                    2131099839,
                    0,
                    0
                )
            )
        }
        // When every event was filtered out, the list shows the no-events empty state instead of
        // rows.
        if (eventsItems.isNotEmpty()) {
            list.add(SpacerDelegate.SpacerItem(R.dimen.events_padding_vertical))
            list.addAll(eventsItems)
            list.add(SpacerDelegate.SpacerItem(R.dimen.events_padding_vertical))
        } else {
            list.add(EmptyStateItem(R.string.empty_state_no_events))
        }
        // Replaces the whole item list on each call rather than adding to it.
        this.setItems(list)
    }
}
