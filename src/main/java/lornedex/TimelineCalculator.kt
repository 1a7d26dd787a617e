/*
 * Maps epoch-millisecond timestamps onto log days set by TimelineSplitRules, and publishes those
 * boundaries as RxJava streams. calculateStartDateTime is the core: it picks the latest rule
 * already in effect and puts the day start at that rule's hour. computeDayStartMillis,
 * computeLogEndMillis and computeLogInterval build on it, and most other helpers pass Clock.now()
 * or a shifted time into them. The observe methods first turn the driver record into rules, then
 * switchMap into a one-second interval that recomputes boundaries and emits only when they change.
 * Several paths use getParentRules() in place of the rules they were given.
 */
package lornedex

import com.galdanor.eld.state.EldState
import database.AppDatabase
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import app.eld.model.ChangeLogStartTime2
import app.eld.model.DriverInCompanyWithInfo
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import app.repository.DriverDao
import time.Clock
import java.util.concurrent.TimeUnit

object TimelineCalculator {
  /**
   * computeLogInterval sets logId to the same value as start, so a log is identified by its start
   * millisecond.
   */
  data class LogInterval(val logId: Long, val start: Long, val end: Long)

  data class CurrentWorkingDayData(val start: Long, val end: Long, val timelineSplitRules: TimelineSplitRules)
  data class CurrentLogData(val logInterval: LogInterval, val timelineSplitRules: TimelineSplitRules)

  @JvmStatic
  fun dayStartOffsetFromNow(timelineSplitRules: TimelineSplitRules, daysOffset: Int): Long {
    /**
     * A positive daysOffset moves back in time, because startOfDayAfterDays subtracts the count.
     */
    return startOfDayAfterDays(Clock.now(), timelineSplitRules, daysOffset)
  }

  @JvmStatic
  fun isCurrentDayStart(timeMillis: Long, changeLogStartTimes: TimelineSplitRules): Boolean {
    val truncatedMsns = currentDayStartMillis(changeLogStartTimes)
    // This is exact equality, so it is true only for the day-start millisecond itself and not for
    // any other time in that day.
    return truncatedMsns == timeMillis
  }

  @JvmStatic
  fun observeTimelineSplitRules(
    companyWithInfo: DriverInCompanyWithInfo?,
    driverDao: DriverDao,
    eldState: EldState
  ): Observable<TimelineSplitRules> {
    // With no company entry there is no driver to look up, so a BehaviorSubject emits one rule set
    // built with a null driver. Otherwise each DAO emission becomes rules, and repeated equal
    // rules are dropped.
    return companyWithInfo?.let {
      driverDao.findDriverById(it.infoId).map {
        createTimelineSplitRules(eldState, it)
      }.distinctUntilChanged()
    } ?: BehaviorSubject.createDefault(
      TimelineSplitRules(
        null,
        eldState.company
      )
    )
  }

  @JvmStatic
  fun observeDayStartOffset(
    driver: DriverInCompanyWithInfo,
    driverDao: DriverDao,
    eldState: EldState,
    offset: Int
  ): Observable<Long> {
    // When new rules arrive, switchMap drops the previous day-start stream.
    return observeTimelineSplitRules(driver, driverDao, eldState)
      .switchMap { createDayStartOffsetObservable(it, offset) }
  }

  fun observeCurrentLogStartMillis(timelineSplitRules: TimelineSplitRules): Observable<Long> {
    return Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
      .map {
        // The tick value is ignored and the clock is read on each tick. distinctUntilChanged
        // passes a value only when the day start moves, so there is the first emission and then
        // one per day change.
        currentLogStartMillis(timelineSplitRules, it)
      }
      .distinctUntilChanged()
  }

  fun observeWorkingDayData(
    driver: DriverInCompanyWithInfo,
    driverDao: DriverDao,
    eldState: EldState
  ): Observable<CurrentWorkingDayData> {
    return observeTimelineSplitRules(driver, driverDao, eldState)
      .switchMap { timelineSplitRules ->
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
          .map {
            // The interval comes from the parent rules, while the emitted data keeps the original
            // rules. Because CurrentWorkingDayData is a data class, distinctUntilChanged holds
            // back the per-second ticks until start or end changes.
            currentLogInterval(timelineSplitRules.getParentRules()).let { logInterval ->
              CurrentWorkingDayData(logInterval.start, logInterval.end, timelineSplitRules)
            }
          }.distinctUntilChanged()
      }
  }

  @JvmStatic
  fun createDayStartOffsetObservable(
    timelineSplitRules: TimelineSplitRules,
    daysFromLogStartDate: Int
  ): Observable<Long> {
    val parentRules = timelineSplitRules.getParentRules()
    return observeCurrentLogStartMillis(parentRules)
      .map {
        // The upstream value only triggers the step; the result is recalculated from Clock.now().
        startOfDayAfterDays(Clock.now(), parentRules, daysFromLogStartDate)
      }
  }

  @JvmStatic
  fun currentDayStartMillis(changeLogStartTimes: TimelineSplitRules): Long {
    return dayStartMillisFor(Clock.now(), changeLogStartTimes)
  }

  @JvmStatic
  fun dayStartMillisFor(timeMillis: Long, changeLogStartTimes: TimelineSplitRules): Long {
    return computeDayStartMillis(timeMillis, changeLogStartTimes)
  }

  fun logStartAfterDaysFor(timeMillis: Long, changeLogStartTimes: TimelineSplitRules, daysCount: Int): Long {
    val start = startOfDayAfterDays(timeMillis, changeLogStartTimes, daysCount)
    // The shifted day start goes back through computeLogInterval, so the returned start is snapped
    // to the log boundary under the same rules.
    val logInterval = computeLogInterval(start, changeLogStartTimes)
    return logInterval.start
  }

  @JvmStatic
  fun logStartAfterDays(changeLogStartTimes: TimelineSplitRules, daysCount: Int): Long {
    return logStartAfterDaysFor(Clock.now(), changeLogStartTimes, daysCount)
  }

  private fun calculateStartDateTime(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules
  ): StartDateTimeCalculationData {
    val changeLogStartTime = timelineSplitRules.changeLogs
    val zoneId = timelineSplitRules.zoneId
    // Only rules whose nearestLogStartDateTime is at or before timeMillis count, and the latest of
    // them wins. For example, with rules at 100 and 200 and a time of 150, the rule at 100 is
    // picked.
    val logStartTime =
      changeLogStartTime.filter { timeMillis >= it.nearestLogStartDateTime }.maxByOrNull { it.nearestLogStartDateTime }
    val actualTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), zoneId)
    if (logStartTime == null) {
      // When no rule is in effect yet, the day starts at local midnight in the rules' zone.
      return StartDateTimeCalculationData(actualTime.truncatedTo(ChronoUnit.DAYS), null)
    }

    // The start hour comes from the rule's logStartTime truncated to whole hours, so an offset of
    // 90 minutes gives hour 1; minutes within the offset are dropped.
    var result = actualTime.truncatedTo(ChronoUnit.DAYS)
      .withHour(TimeUnit.MILLISECONDS.toHours(logStartTime.logStartTime).toInt())
    // Before today's start hour the log still belongs to the previous day
    if (actualTime.isBefore(result)) {
      // Example: with logStartTime at 5h and a time of 03:00 on day D, D 05:00 is after 03:00, so
      // the start becomes 05:00 on D-1.
      result = actualTime.truncatedTo(ChronoUnit.DAYS).minusDays(1)
        .withHour(TimeUnit.MILLISECONDS.toHours(logStartTime.logStartTime).toInt())
    }
    return StartDateTimeCalculationData(result, logStartTime)
  }

  @JvmStatic
  fun computeDayStartMillis(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules
  ): Long {
    return calculateStartDateTime(timeMillis, timelineSplitRules).startDateTime
      .toInstant().toEpochMilli()
  }

  fun dayStartPlusDaysMillis(
    timeMillis: Long,
    daysCount: Long,
    timelineSplitRules: TimelineSplitRules
  ): Long {
    val currentLogDayStart: Long = computeDayStartMillis(timeMillis, timelineSplitRules)

    val logDayStartDate = ZonedDateTime.ofInstant(
      Instant.ofEpochMilli(currentLogDayStart),
      timelineSplitRules.zoneId
    )
    // plusDays moves the calendar date in the zone and keeps the local time, so across a DST
    // change the span can be 23 or 25 hours.
    val dayInDayStartMillis = logDayStartDate.plusDays(daysCount)
    return dayInDayStartMillis.toInstant().toEpochMilli()
  }

  fun previousLogInterval(timeMillis: Long, changeLogStartTimes: TimelineSplitRules): LogInterval {
    val currentLogInterval = computeLogInterval(timeMillis, changeLogStartTimes)
    // One millisecond before the current start falls inside the previous log, whose interval is
    // then computed from scratch.
    return computeLogInterval(currentLogInterval.start - 1, changeLogStartTimes)
  }

  fun startOfDayAfterDays(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules,
    daysCount: Int
  ): Long {
    val ruleChangeLogs = timelineSplitRules.getParentRules()
    // The rules are swapped for getParentRules() before any computation.
    val logStart = computeLogInterval(timeMillis, ruleChangeLogs)
    val logStartDate =
      ZonedDateTime.ofInstant(Instant.ofEpochMilli(logStart.start), ruleChangeLogs.zoneId)

    // The log start moves back by daysCount calendar days and is then snapped to the day start in
    // force at that earlier time, which a different rule may govern.
    val minusDays = logStartDate.minusDays(daysCount.toLong())

    return computeDayStartMillis(minusDays.toInstant().toEpochMilli(), ruleChangeLogs)
  }

  /**
  Checks whether input timestamp belongs to current log
   */
  fun isInCurrentLog(
    timeMillis: Long,
    changeLogStartTimes: TimelineSplitRules
  ): Boolean {
    val currentLog = computeLogInterval(Clock.now(), changeLogStartTimes)
    // The range is half-open, so a time equal to the current log's end belongs to the next log.
    return timeMillis in currentLog.start until currentLog.end
  }

  fun observeCurrentLogData(
    driver: DriverInCompanyWithInfo,
    dataStorage: AppDatabase,
    eldState: EldState
  ): Observable<CurrentLogData> {
    return observeTimelineSplitRules(driver, dataStorage.driverDao(), eldState)
      .switchMap { splitRules ->
        observeCurrentLogStartMillis(splitRules)
          .map {
            // The interval is re-read from the clock each time; upstream already emits only when
            // the start changes.
            CurrentLogData(currentLogInterval(splitRules), splitRules)
          }
      }
  }


  fun computeLogEndMillis(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules
  ): Long {
    val changeLogStartTimes = timelineSplitRules.changeLogs
    val logStart = calculateStartDateTime(timeMillis, timelineSplitRules)
    val logStartDateTime = logStart.startDateTime
    val logStartTime = logStart.rule

    // The next start keeps the hour of the rule chosen for this start, or hour 0 (next local
    // midnight) when no rule applied.
    val nextDayStart = logStartDateTime.truncatedTo(ChronoUnit.DAYS)
      .plusDays(1)
      .withHour(
        TimeUnit.MILLISECONDS.toHours(logStartTime?.logStartTime ?: 0L).toInt()
      )
      .toInstant()
      .toEpochMilli()

    // The nearest rule change after the given time ends the log early
    val nextTimeMillis = changeLogStartTimes
      .filter { it.nearestLogStartDateTime - timeMillis > 0 }
      .minByOrNull { it.nearestLogStartDateTime }

    // The strict filter excludes a rule starting exactly at timeMillis. Example: start D 05:00 and
    // next start D+1 05:00, with a later rule change at D 18:00, ends the log at D 18:00.
    if (nextTimeMillis != null &&
      (nextDayStart > nextTimeMillis.nearestLogStartDateTime)
    ) {
      return nextTimeMillis.nearestLogStartDateTime
    }

    return nextDayStart
  }

  fun computeLogInterval(timeMillis: Long, timelineSplitRules: TimelineSplitRules): LogInterval {
    val dayStartMillis = computeDayStartMillis(timeMillis, timelineSplitRules)
    val endMillis = computeLogEndMillis(timeMillis, timelineSplitRules)
    // Start and end are derived separately from the same timeMillis, so the end may come from a
    // rule change that the start never saw.
    return LogInterval(dayStartMillis, dayStartMillis, endMillis)
  }

  fun computeDayStartAndEnd(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules
  ): Pair<Long, Long> {
    // This gives the same bounds as computeLogInterval, without the id.
    return Pair(
      computeDayStartMillis(timeMillis, timelineSplitRules),
      computeLogEndMillis(timeMillis, timelineSplitRules)
    )
  }

  fun currentLogInterval(timelineSplitRules: TimelineSplitRules): LogInterval {
    return computeLogInterval(Clock.now(), timelineSplitRules)
  }

  private fun createTimelineSplitRules(state: EldState, driver: DriverInCompanyWithInfo): TimelineSplitRules {
    return TimelineSplitRules(driver, state.company)
  }

  /**
   * The tick argument is unused; the value reflects the wall clock at the moment of the tick.
   */
  private fun currentLogStartMillis(timelineSplitRules: TimelineSplitRules, it: Long) =
    computeDayStartMillis(Clock.now(), timelineSplitRules)

  /**
   * Carries the chosen rule along with the start so computeLogEndMillis can reuse its hour. The
   * rule is null when the midnight fallback applied.
   */
  private data class StartDateTimeCalculationData(
    val startDateTime: ZonedDateTime,
    val rule: ChangeLogStartTime2?
  )
}
