/*
 * Loads the data for an inspection view of one day of unidentified driving, the day that contains
 * the start time of logId. observeInspections builds an empty log for that day, picks the USA or
 * Canadian loader from the ELD's operating zone, and wraps the result in a LogWithEventsData
 * emitted by one Rx Single. Each loader gets vehicle VINs through DotUtils, fetches the day's
 * events for those VINs, and then fetches the current calendar day's events to build the today
 * connection entry. Connection entries hold the first and last engine-hour and odometer readings,
 * gathered in the mutable ConnectionData holder.
 */
package com.galdanor.eld.ui.dot.inspection

import app.eld.model.Log2
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay
import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.objectutils.log.LogCreatorHelper
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.ConnectionLogEntry
import com.galdanor.eld.ui.log.info.view.LogDisplayData
import database.EldCertChecker
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class UnidentifiedDotLogModel(val logId: LogId) : DotInspectionProvider {
    /**
     * Dependencies are read once from the AppComponents singleton when the model is constructed.
     */
    private val dotRepository = AppComponents.getInstance().database
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val eldState: EldState = AppComponents.getInstance().eldState

    override fun observeInspections(): Single<LogWithEventsData> =
        rxSingle {
            // The empty log's startDateTime and endDateTime bound the event queries below and act
            // as the cutoff for the connection summaries.
            val log = LogCreatorHelper.createEmptyLog(logId.startTime, driverManager.timelineSplitRules)
            val logData =
                if (EldCertChecker.isUsaOperatingZone(eldState.operatingZone)) {
                    getUsaData(log)
                } else {
                    getCanadianData(log)
                }

            // Values this model does not load, such as documents, co-drivers, zone, cycle code and
            // HOS data, are passed as empty or null.
            LogWithEventsData(
                LogDisplayData(
                    log = log,
                    documents = arrayListOf(),
                    licensingStates = arrayListOf(),
                    connectionEntries = logData.connections,
                    todayLastConnectionEntry = logData.todayConnection,
                    coDrivers = emptyList(),
                    operatingZone = null,
                    measurementSystem = driverManager.measurementSystem,
                    canadianCycleCode = null,
                    deferralEventData = DeferralEventData.create(true),
                    hosData = null,
                    authValue = eldState.getAuthValue()?.authValue,
                ),
                logData.eventsUsa,
                logData.eventsCanadian,
            )
        }

    /**
     * Returns one entry per VIN, in the order each VIN first appears, because buildMap keeps
     * insertion order. Events with no VIN or with a time before startTime are skipped. For
     * example, VIN A events with odometers 100, null and 130 give startOdometer 100 and
     * endOdometer 130.
     */
    private fun buildConnectionLogEntries(
        events: List<DotInspectionCanadianEventForDisplay>,
        startTime: Long,
    ) = buildMap {
        events.forEach { event ->
            val vin = event.vin ?: return@forEach
            if (event.dateTime < startTime) return@forEach

            getOrPut(vin) { ConnectionData() }.apply {
                // The start value is set only by the first non-null reading, and each later
                // non-null reading replaces the end value. A null reading therefore never erases a
                // value already recorded.
                if (event.engineHourTotal != null) {
                    if (startEngineHours == null)
                        startEngineHours = event.engineHourTotal
                    endEngineHours = event.engineHourTotal
                }

                if (event.odometerTotal != null) {
                    if (startOdometer == null)
                        startOdometer = event.odometerTotal
                    endOdometer = event.odometerTotal
                }
            }
        }
    }.map { (vin, data) ->
        ConnectionLogEntry(
            vin = vin,
            vehicleId = "",
            startOdometer = data.startOdometer,
            endOdometer = data.endOdometer,
            distanceInPu = 0.0,
            startEngineHours = data.startEngineHours,
            endEngineHours = data.endEngineHours,
            dateTime = null,
            isManual = false
        )
    }.toList()

    /**
     * Folds every ACTIVE event at or after startTime into one accumulator, whatever its VIN. The
     * entry takes the VIN from eldState, or an empty string when there is none. When no event
     * qualifies, the entry is still returned, with all readings null.
     */
    private fun buildTodayConnection(events: List<EventForDisplay>, startTime: Long) =
        events.fold(ConnectionData()) { acc, event ->
            if (event.dateTime < startTime || event.status != EventStatus.ACTIVE) {
                return@fold acc
            }
            // apply changes the shared accumulator and returns it, so one ConnectionData instance
            // is passed through the whole fold.
            acc.apply {
                if (event.engineHourTotal != null) {
                    if (startEngineHours == null)
                        startEngineHours = event.engineHourTotal
                    endEngineHours = event.engineHourTotal
                }

                if (event.odometerTotal != null) {
                    if (startOdometer == null)
                        startOdometer = event.odometerTotal
                    endOdometer = event.odometerTotal
                }
            }
        }.let { data ->
            ConnectionLogEntry(
                vin = eldState.vin ?: "",
                vehicleId = "",
                startOdometer = data.startOdometer,
                endOdometer = data.endOdometer,
                distanceInPu = 0.0,
                startEngineHours = data.startEngineHours,
                endEngineHours = data.endEngineHours,
                dateTime = null,
                isManual = false
            )
        }

    /**
     * When the company has no id or there is no current driver, the method returns an all-empty
     * LogData and runs no queries.
     */
    private suspend fun getCanadianData(log: Log2): LogData {
        val companyId = eldState.company.id
            ?: return LogData(
                eventsUsa = emptyList(),
                eventsCanadian = emptyList(),
                connections = emptyList(),
                todayConnection = null,
            )
        val user = driverManager.currentDriver
            ?: return LogData(
                eventsUsa = emptyList(),
                eventsCanadian = emptyList(),
                connections = emptyList(),
                todayConnection = null,
            )
        val userInfoId = user.infoId
        // The rules are built from the current driver and company, and they set the day boundaries
        // for both the VIN lookup and the today window.
        val rules = TimelineSplitRules(user, eldState.company)

        val vinIds = DotUtils.getVinsForObservedLogs(
            dotRepository,
            eldState,
            companyId,
            userInfoId,
            rules
        )
        val eventsCanadian = DotUtils.getObservedLogs(
            dotRepository,
            companyId,
            log.startDateTime,
            log.endDateTime,
            vinIds
        )
        // Summarizes per-VIN readings across the requested log day.
        val connections = buildConnectionLogEntries(eventsCanadian, log.startDateTime)

        // The today window comes from the current time, not from logId, so it can be a different
        // day from the one in eventsCanadian.
        val currentDayStart = TimelineCalculator.currentDayStartMillis(rules)
        val (startOfDay, endOfDay) = TimelineCalculator.computeDayStartAndEnd(currentDayStart, rules)

        val todayCanadianEvents = DotUtils.getObservedLogs(
            dotRepository,
            companyId,
            startOfDay,
            endOfDay,
            vinIds
        )

        // Today's connection is the one of the vehicle from the last active event of the day
        val todayConnection = buildConnectionLogEntries(todayCanadianEvents, startOfDay)
            .find { entry ->
                entry.vin == todayCanadianEvents.lastOrNull { it.status == EventStatus.ACTIVE }?.vin
            }

        // todayConnection is null when the day has no ACTIVE event, or when the VIN of the last
        // such event is null, since every built entry has a non-null VIN.
        return LogData(
            eventsUsa = emptyList(),
            eventsCanadian = eventsCanadian,
            connections = connections,
            todayConnection = todayConnection,
        )
    }

    /**
     * Uses the same guards and VIN lookup as getCanadianData but queries USA display events. The
     * aggregation ignores VIN, so connections holds exactly one entry.
     */
    private suspend fun getUsaData(log: Log2): LogData{
        val companyId = eldState.company.id
            ?: return LogData(
                eventsUsa = emptyList(),
                eventsCanadian = emptyList(),
                connections = emptyList(),
                todayConnection = null,
            )
        val user = driverManager.currentDriver
            ?: return LogData(
                eventsUsa = emptyList(),
                eventsCanadian = emptyList(),
                connections = emptyList(),
                todayConnection = null,
            )
        val userInfoId = user.infoId
        val rules = TimelineSplitRules(user, eldState.company)

        val vinIds = DotUtils.getVinsForObservedLogs(
            dotRepository,
            eldState,
            companyId,
            userInfoId,
            rules
        )

        val usaEvents = DotUtils.getObservedLogEntries(
            dotRepository,
            companyId,
            log.startDateTime,
            log.endDateTime,
            vinIds
        )
        // A single entry that covers the whole log day across all VINs.
        val connections = listOf(buildTodayConnection(usaEvents, log.startDateTime))

        val currentDayStart = TimelineCalculator.currentDayStartMillis(rules)
        val (startOfDay, endOfDay) = TimelineCalculator.computeDayStartAndEnd(currentDayStart, rules)

        val todayUsaEvents = DotUtils.getObservedLogEntries(
            dotRepository,
            companyId,
            startOfDay,
            endOfDay,
            vinIds
        )
        // Unlike the Canadian path, this value is never null; it holds null readings when there
        // are no ACTIVE events today.
        val todayConnection = buildTodayConnection(todayUsaEvents, startOfDay)

        return LogData(
            eventsUsa = usaEvents,
            eventsCanadian = emptyList(),
            connections = connections,
            todayConnection = todayConnection,
        )

    }


    /**
     * Result of one regional loader; the other region's event list is always empty.
     */
    private data class LogData(
        val eventsUsa: List<EventForDisplay>,
        val eventsCanadian: List<DotInspectionCanadianEventForDisplay>,
        val connections: List<ConnectionLogEntry>,
        val todayConnection: ConnectionLogEntry?,
    )

    /**
     * Mutable accumulator for readings. It is filled in list order, so "start" and "end" mean the
     * first and last non-null readings seen.
     */
    private data class ConnectionData(
        var startEngineHours: Long? = null,
        var endEngineHours: Long? = null,
        var startOdometer: Double? = null,
        var endOdometer: Double? = null
    )
}
