package model

import kotlin.math.max
import kotlin.math.min

class TimeRange(val start: Long, val end: Long) {

  val length: Long
    get() = end - start

  // Ranges that only touch give an empty range; disjoint ones give null.
  fun intersect(other: TimeRange): TimeRange? {
    val from = max(start, other.start)
    val to = min(end, other.end)
    return if (from <= to) TimeRange(from, to) else null
  }
}
