/*
 * Holds helpers for logs: a descending order for Long values, the time span a list of logs covers,
 * checks that tie an edit batch to a given value or driver, and two setters that change a log in
 * place so it is uploaded later.
 */
package app.mapping

import app.eld.model.DriverEldBatch
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import time.Clock

object LogUtils {
  /**
   * Negating compareTo reverses the natural order: comparing 5 with 3 gives -1, so 5 sorts before
   * 3.
   */
  private val DESCENDING = Comparator<Long> { left, right -> -left.compareTo(right) }

  val descending: Comparator<Long>
    get() = DESCENDING

  @JvmStatic
  fun findTimeRange(logs: List<Log2>, millsRounding: Boolean): Pair<Long, Long> {
    // The minimum starts at the current clock time and the maximum at -1, so an empty list returns
    // (now, -1), and a log that starts after now never lowers the minimum. Example with now = 1000
    // and logs 100–200 and 150–300: the result is (100, 300).
    var minTime: Long = Clock.now()
    var maxTime: Long = -1
    for (log in logs) {
      if (log.startDateTime < minTime) {
        minTime = log.startDateTime
      }
      if (log.endDateTime > maxTime) {
        // With millsRounding the maximum becomes that log's startDateTime, although the test compares
        // endDateTime.
        maxTime =
          if (millsRounding) {
            log.startDateTime
          } else {
            log.endDateTime
          }
      }
    }
    return Pair(minTime, maxTime)
  }

  @JvmStatic
  fun matchesEditTime(timestamp: Long, editSuggestion: DriverEldBatch): Boolean =
    if (editSuggestion.firstDriverId == timestamp && editSuggestion.firstDriverAccepted) {
      true
    } else {
      editSuggestion.secondDriverId == timestamp && editSuggestion.secondDriverAccepted
    }

  @JvmStatic
  fun matchesDriver(driver: DriverInCompanyWithInfo, editSuggestion: DriverEldBatch): Boolean =
    (driver.driverInCompany?.eldUserName == editSuggestion.creatorEldUserId)

  fun markUpdated(log: Log2) {
    // Clearing isSynced marks the log as needing upload.
    log.isSynced = false
    // The stamp comes from Clock.now(), the same clock findTimeRange starts from.
    log.syncTimestamp = Clock.now()
  }

  fun applyNotes(log: Log2, summary: String?, mainOffice: String?) {
    // The shipping document number receives the mainOffice argument.
    log.shippingDocumentNumber = mainOffice
    log.trailerNumbers = summary
  }
}
