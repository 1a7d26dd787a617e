/*
 * Holds a log's bounds, timezone and original events for graph setup.
 */
package com.galdanor.eld.ui.events_constructor

import com.galdanor.duty.businesslogic.EventForEdit

data class GraphInitialInfo(val logStartDate: Long, val logEndDate: Long, val timezoneId: Long, val initialEvents: List<EventForEdit>)
