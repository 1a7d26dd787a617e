package com.galdanor.eld.ui.common.view.loggraph

import com.galdanor.eld.ui.common.Statuses.DutyStatus
import com.galdanor.eld.ui.common.Statuses.SpecialStatus

/** A status event of the log reduced to what the graph needs. */
internal data class LogEvent(
    val uuid: String,
    val dutyStatus: DutyStatus,
    val specialStatus: SpecialStatus?,
    val dateTime: Long,
)
