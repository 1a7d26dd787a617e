/*
 * Immutable snapshot published by the store; the defaults, empty lists and zero dates, stand for a
 * store with nothing loaded.
 */
package com.galdanor.eld.ui.events_constructor.indicate

import app.eventmodel.EventForDisplay
import com.galdanor.duty.businesslogic.EventForEdit
import eventlist.EventItem

data class EventsData(
    val originalEvents: List<EventForDisplay> = listOf(),
    val dutyEvents: List<EventForEdit> = listOf(),
    val listEvents: List<EventItem> = listOf(),
    val logStartDate: Long = 0,
    val logEndDate: Long = 0,
    val timezoneId: Long = 0,
)
