package com.galdanor.eld.ui.edit_suggestion

import android.util.Pair
import eventlist.EventItem
import graph.GraphDelegate.GraphItem

/**
 * The two sides of an edit suggestion, each a graph with its event rows: the log as it is now, and
 * the log as the suggestion would leave it.
 */
data class LogData(
    val currentLogData: Pair<GraphItem, List<EventItem>>,
    val editedLogData: Pair<GraphItem, List<EventItem>>,
)
