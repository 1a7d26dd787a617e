/*
 * Pairs an HOS cycle start timestamp with the timeline split rules.
 */
package com.galdanor.eld.ui.log

import lornedex.TimelineSplitRules

data class SnapshotTimeData(
    val hosCycleStartDate: Long,
    val timelineSplitRules: TimelineSplitRules
)
