package app.mapping

import app.eld.model.DriverEldBatch
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import util.Clock

object LogUtils {
  /**
   * Negating compareTo reverses natural order, so larger values sort first.
   */
  private val DESCENDING = Comparator<Long> { left, right -> -left.compareTo(right) }

  val descending: Comparator<Long>
    get() = DESCENDING

  @JvmStatic
  fun findTimeRange(logs: List<Log2>, millsRounding: Boolean): Pair<Long, Long> {
    // Starting at the current time means a list of only future logs, or an empty list, yields now
    // as the minimum.
    var minTime: Long = Clock.now()
    // -1 stays the maximum when logs is empty.
    var maxTime: Long = -1
    for (log in logs) {
      if (log.startTime < minTime) {
        minTime = log.startTime
      }
      if (log.endTime > maxTime) {
        // With millsRounding the maximum becomes that log's startTime, although the test compares
        // endTime.
        maxTime =
          if (millsRounding) {
            log.startTime
          } else {
            log.endTime
          }
      }
    }
    return Pair(minTime, maxTime)
  }

  @JvmStatic
  fun matchesEditTime(timestamp: Long, editSuggestion: DriverEldBatch): Boolean =
    if (editSuggestion.startDate == timestamp && editSuggestion.isActive) {
      true
    } else {
      editSuggestion.endDate == timestamp && editSuggestion.isLocked
    }

  @JvmStatic
  fun matchesDriver(driver: DriverInCompanyWithInfo, editSuggestion: DriverEldBatch): Boolean =
    (driver.driverInCompany?.eldUserName == editSuggestion.creatorEldUserId)

  fun markUpdated(log: Log2) {
    // Clearing syncState marks the log as needing upload.
    log.syncState = false
    log.lastUpdated = Clock.now()
  }

  fun applyNotes(log: Log2, summary: String?, mainOffice: String?) {
    // The note field receives the mainOffice argument.
    log.note = mainOffice
    log.summary = summary
  }
}
