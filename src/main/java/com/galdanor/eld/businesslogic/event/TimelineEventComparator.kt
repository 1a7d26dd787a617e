/*
 * Orders event records by the day each one falls in under the split rules, latest day first, and
 * then by code priority within a day.
 */
package com.galdanor.eld.businesslogic.event

import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.Event2 as EventRecord

public class TimelineEventComparator(private val timelineSplitRules: TimelineSplitRules) : Comparator<EventRecord> {
    /**
     * Recomputed from datetime on every comparison, so nothing is cached between calls.
     */
    private val EventRecord.calculatedDayStartMillis
        get() = TimelineCalculator.dayStartMillisFor(datetime, timelineSplitRules)

    // Within a day: sequence 1 first, then 2, then 0, then any other
    private val EventRecord.typePriority: Int
        get() = when (code) {
            0 -> 3
            1 -> 1
            2 -> 2
            else -> 4
        }

    override fun compare(o1: EventRecord, o2: EventRecord): Int {
        // The operands are swapped so that later days sort first. For day starts 200 and 100,
        // 100.compareTo(200) gives -1, which puts the day-200 event first.
        val dateDimension = o2.calculatedDayStartMillis.compareTo(o1.calculatedDayStartMillis)
        // Priority applies only on the same day, so code 1 (priority 1) comes before code 0
        // (priority 3).
        return dateDimension.takeIf { it != 0 } ?: o1.typePriority.compareTo(o2.typePriority)
    }
}
