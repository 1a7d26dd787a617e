package com.galdanor.eld.ui.dot.inspection

import app.eld.model.CoDriverSession

// Orders sessions by last update time, newest first.
class ReverseComparator : Comparator<CoDriverSession> {
  /**
   * The arguments are swapped, so later times sort first and nulls sort last.
   */
  override fun compare(o1: CoDriverSession, o2: CoDriverSession): Int =
      compareValues(o2.lastUpdateDateTime, o1.lastUpdateDateTime)
}
