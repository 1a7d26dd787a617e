package com.galdanor.eld.ui.common.view.loggraph

import com.galdanor.eld.ui.common.Statuses.DutyStatus
import com.galdanor.eld.ui.common.Statuses.SpecialStatus

/** The span of one duty status (or special status) of the log, as the graph draws it. */
data class GraphActiveData(
    val uuid: String?,
    val dutyStatus: DutyStatus,
    val specialStatus: SpecialStatus?,
    val startTime: Long,
    var endTime: Long,
)
