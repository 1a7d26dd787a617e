/*
 * Groups an event, its assignment and its log so they can be passed together for reassignment.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.assign.Assignment

data class OpenReassignData(
    val eventInfo: EventInfo,
    val assignment: Assignment,
    val logId: LogId
)
