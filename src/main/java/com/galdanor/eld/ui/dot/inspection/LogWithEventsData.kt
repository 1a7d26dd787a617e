/*
 * Pairs a log's display data with its events, held both as general display events and as
 * Canadian-format events.
 */
package com.galdanor.eld.ui.dot.inspection

import com.galdanor.eld.ui.log.info.view.LogDisplayData
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay

data class LogWithEventsData(
    val logData: LogDisplayData,
    val events: List<EventForDisplay>,
    val eventsCanadian: List<DotInspectionCanadianEventForDisplay>
)
