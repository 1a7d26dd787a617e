/*
 * Gathers everything a DOT inspection screen shows for one driver log and returns it as an RxJava
 * Single built from coroutine calls. observeInspections loads the current driver and the log
 * record, then picks the US or the Canadian event list by operating zone. It also collects
 * settings, connection entries, co-driver sessions, zone and cycle data, deferral data and an HOS
 * dashboard into one LogWithEventsData. For Canadian zones, getEventsCanadian reads diagnostic
 * detail rows and runs them through prependBoundaryEvents, which uses findStatusEvents and
 * createEventEntry to put the log's carried-in status events at the front.
 */
package com.galdanor.eld.ui.dot.inspection

import android.util.Pair
import com.galdanor.eld.businesslogic.hos.HosUtils
import com.galdanor.eld.objectutils.log.LogDataHelper
import com.galdanor.eld.objectutils.log.LogHosData
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.ConnectionLogEntry
import com.galdanor.eld.ui.log.info.view.LogDisplayData
import database.EldCertChecker
import app.eventmodel.DotInspectionCanadianEventForDisplay
import hos.cycle3.DashboardResults
import io.reactivex.Single
import kotlin.math.min
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.mapping.DateTimeUtils
import app.eld.model.Event2
import app.eld.model.Log2
import app.eld.model.PrevLogData
import time.Clock

/**
 * logId supplies the driver, owner, log date and segment bounds that every query below uses; all
 * collaborators are read from AppComponents.instance when the object is built.
 */
class DotLogModel(val logId: LogId) : DotInspectionProvider {
    /**
     * eventSource is the ecmDao of the same database that dataStore refers to.
     */
    private val eventSource = AppComponents.instance.database.ecmDao()
    private val dataStore = AppComponents.instance.database
    private val eldState = AppComponents.instance.eldState
    private val driverManager = AppComponents.instance.driverManager

    // Adds the log's starting status events in front unless the list already has them at the log start
    private fun prependBoundaryEvents(
        events: List<DotInspectionCanadianEventForDisplay>,
        log: Log2
    ): List<DotInspectionCanadianEventForDisplay> {
        val resultList = ArrayList(events)
        val statusEvents = findStatusEvents(events)
        val changeStatusEvent = statusEvents.first
        val specialStatusEvent = statusEvents.second
        // These are the duty status and special status events carried into this log from before
        // its start.
        val firstEvent = log.prevDutyStatusEvent
        val lastEvent = log.prevSpecialStatusEvent
        
        // The special status row is added only when its sequence number is nonzero and it is not
        // older than the carried-in duty status.
        if (firstEvent != null && lastEvent != null && lastEvent.sequenceNumber != 0 && lastEvent.timestamp >= firstEvent.timestamp) {
            if (specialStatusEvent == null || specialStatusEvent.dateTime != log.startDateTime) {
                // Both rows are inserted at index 0, special first and duty second, so with input
                // [A] and both added the result is [duty, special, A].
                resultList.add(0, createEventEntry(lastEvent, log))
            }
        }
        if (firstEvent != null) {
            if (changeStatusEvent == null || changeStatusEvent.dateTime != log.startDateTime) {
                resultList.add(0, createEventEntry(firstEvent, log))
            }
        }
        return resultList
    }

    /**
     * The row's time is forced to the log start, its status to ACTIVE and its location status to
     * ERROR, and most other fields are left null, so boundary rows always sort at the log start
     * whatever their original timestamp.
     */
    private fun createEventEntry(event: Event2, log: Log2): DotInspectionCanadianEventForDisplay {
        val displayEvent = DotInspectionCanadianEventForDisplay(
            event.uuid,
            null,
            EventStatus.ACTIVE,
            event.origin,
            event.type,
            event.sequenceNumber,
            null,
            event.vin,
            log.startDateTime,
            null,
            event.terminalTimeZoneId,
            event.cmvNumber,
            null,
            null,
            null,
            null,
            null,
            EventLocationStatusCode.ERROR,
            null,
            null,
            0,
            event.malfunctionDiagnosticCode,
            event.malfunctionDiagnosticDescription,
            null,
            null,
            null,
            null
        )
        return displayEvent
    }

    private suspend fun getEventsCanadian(log: Log2): List<DotInspectionCanadianEventForDisplay> {
        val eventList = dataStore.eventDao().listDiagnosticDetails(log.driverId, log.companyId, log.id, log.startDateTime, log.endDateTime)
        return prependBoundaryEvents(eventList, log)
    }

    /**
     * Returns the first ACTIVE CHANGE_STATUS and the first ACTIVE SPECIAL_STATUS in list order,
     * skipping inactive rows; either half is null when there is no match.
     */
    private fun findStatusEvents(
        events: List<DotInspectionCanadianEventForDisplay>
    ): Pair<DotInspectionCanadianEventForDisplay?, DotInspectionCanadianEventForDisplay?> {
        var changeStatusEvent: DotInspectionCanadianEventForDisplay? = null
        var specialStatusEvent: DotInspectionCanadianEventForDisplay? = null
        
        for (event in events) {
            if (event.status != EventStatus.ACTIVE) {
                continue
            }
            if (changeStatusEvent == null && event.eventType == EventType.CHANGE_STATUS) {
                changeStatusEvent = event
                continue
            }
            if (specialStatusEvent == null && event.eventType == EventType.SPECIAL_STATUS) {
                specialStatusEvent = event
            }
        }
        return Pair.create(changeStatusEvent, specialStatusEvent)
    }

    /**
     * Combines shipments in the interval with the first emission of the log range flow; first()
     * suspends until that flow emits.
     */
    private suspend fun loadConnectionEntries(interval: TimelineCalculator.LogInterval): List<ConnectionLogEntry> {
        return ConnectionLogEntry.createEntries(
            dataStore.alertDao().findShipments(logId.driverId, logId.ownerId, interval.start, interval.end),
            dataStore.logDao().observeRange(logId.driverId, logId.ownerId, interval.logId).first()
        )
    }

    override fun observeInspections(): Single<LogWithEventsData> =
        rxSingle {
            // checkNotNull throws IllegalStateException here, and rxSingle hands it to the
            // subscriber as an error instead of a value.
            val driver = checkNotNull(driverManager.currentDriver) { "Current driver is null" }
            val log = checkNotNull(eventSource.findStatusRecord(logId.driverId, logId.ownerId, logId.logDate)) { "Log is null" }
            // Only one of the two event lists is filled, depending on the zone; the other stays
            // empty.
            val eventList = if (EldCertChecker.isCanadian(eldState.operatingZone)) {
                emptyList()
            } else {
                // Takes the first emission of log events; firstOrError fails the Single if the
                // stream completes without emitting.
                DateTimeUtils.observeLogEvents(dataStore, log).map { it.events }.firstOrError().await()
            }
            val canadianEventList = if (EldCertChecker.isCanadian(eldState.operatingZone)) {
                getEventsCanadian(log)
            } else {
                emptyList()
            }
            val eventsForLog = dataStore.ecmDao().findStatuses(logId.driverId, logId.ownerId, logId.logDate)
            val settingsForLog = dataStore.settingDao().listSettings()
            val splitRules = TimelineSplitRules(driver, eldState.company)

            val connectionEntries = loadConnectionEntries(
                TimelineCalculator.computeLogInterval(logId.segmentStart, splitRules)
            )
            // Uses the interval containing the current time, not this log's segment, and keeps
            // only its first entry, or null when there is none.
            val lastConnectionEntry = loadConnectionEntries(
                TimelineCalculator.currentLogInterval(splitRules)
            ).firstOrNull()
            // Sorting first means distinctBy keeps, for each codriverId, the session that
            // ReverseComparator puts first.
            val codriverSessions = dataStore.routeDao().listInRange(logId.ownerId, logId.driverId, logId.segmentStart, logId.segmentEnd)
                .sortedWith(ReverseComparator())
                .distinctBy { it.codriverId }
            val dayRange = TimelineCalculator.computeDayStartAndEnd(log.startDateTime, splitRules)
            val dayStart = dayRange.first
            val dayEnd = dayRange.second
            val daysBefore14d = TimelineCalculator.logStartAfterDays(splitRules, 14)
            // fromDate is the earlier of the day start and the 14-day mark, so zone and deferral
            // lookups cover at least both ranges.
            val fromDate = if (dayStart < daysBefore14d) dayStart else daysBefore14d
            // When no previous-log data is stored, a USA default beginning at fromDate is used
            // instead.
            val prevLogInfo = dataStore.settingDao().findPrevLogData(logId.driverId, logId.ownerId)
                ?: PrevLogData(logId.driverId, logId.ownerId, fromDate, OperatingZone.USA, null, null)
            val operatingZone = LogDataHelper.getOperatingZone(
                logId.driverId, logId.ownerId, fromDate, dayEnd, daysBefore14d, prevLogInfo, dataStore
            )
            val canadianCycleCode = LogDataHelper.getCanadianCycleCode(
                logId.driverId, logId.ownerId, fromDate, dayEnd, daysBefore14d, prevLogInfo, dataStore
            )
            val deferralEvents = dataStore.eventDao().findEvents(
                logId.driverId, logId.ownerId, EventType.OFF_DUTY_DEFERRAL.code, fromDate, dayEnd
            )
            val driverInCompany = driver.driverInCompany
            // Fewer than two active drivers counts as single-driver mode, so with one or none
            // active the flag is true.
            val isSingleDriverMode = driverManager.activeDrivers.size < 2
            val casResult = HosUtils.getCanadaCalculatorWithResult(
                dataStore, driverInCompany?.id, driver, eldState, isSingleDriverMode, false
            )
            // Calculation stops at the earlier of the segment end and now, so an open segment is
            // never computed into the future; the result is null when no calculator came back.
            val dashboardResult = casResult?.calculator?.calculateUpTo(min(logId.segmentEnd, Clock.now()))
            // Only a DashboardResults value is wrapped; any other result gives no dashboard.
            val hosDashboard = if (dashboardResult is DashboardResults) LogHosData(dashboardResult) else null
            val measurementSystem = driverManager.measurementSystem
            val d2Logs = LogDataHelper.getDeferralEventData(dataStore, deferralEvents, prevLogInfo, dayStart, daysBefore14d, splitRules, true)
            val certifiedTimezone = eldState.getAuthValue()?.authValue
            // The display data and both event lists go out together as the Single's only value.
            LogWithEventsData(
                LogDisplayData(
                    log, eventsForLog, settingsForLog, connectionEntries, lastConnectionEntry,
                    codriverSessions, operatingZone, measurementSystem, canadianCycleCode, d2Logs, hosDashboard, certifiedTimezone
                ),
                eventList, canadianEventList
            )
        }
}
