/*
 * Orders events by ascending startTime; equal times compare as zero, so stable sorts keep input
 * order.
 */
package com.galdanor.duty.businesslogic

import java.util.Comparator

class EventStartTimeComparator : Comparator<EventForEdit> {

  override fun compare(o1: EventForEdit, o2: EventForEdit): Int {
    return compareValues(o1.startTime, o2.startTime)
  }
}
