/*
 * Loads a Canadian rule set by id, converts it with toHosRules, and runs a HosCalculator over the
 * driver's recent duty events at the current clock time. getHosResult builds the timeline split
 * rules from the driver and company, reads events from two database sources, and normalizes them
 * with splitEvents so the list starts with the status in effect at the start timestamp. Both
 * public entry points return null when the rule set or the driver's company id is missing.
 */
package com.galdanor.eld.businesslogic.hos

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.eventmodel.EventForHos
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.hos.HosCalculator
import database.AppDatabase
import hos.calculator2.HosRules as CalculatorRules
import hos.calculator2.HosResult
import hos.cycle3.DashboardResults
import kotlinx.coroutines.flow.first
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock

object HosUtils {
    suspend fun getCanadaCalculatorWithResult(
        appDatabase: AppDatabase,
        ruleSetId: Long?,
        driver: DriverInCompanyWithInfo,
        eldState: EldState,
        restrictedModeAllowed: Boolean,
        restrictedModeActive: Boolean
    ): CalculatorWithResult? {
        // Returns null when no rule entity matches ruleSetId.
        val entity = appDatabase.ruleDao().findZoneByKey(ruleSetId) ?: return null
        val hosRules = entity.toHosRules()
        return getHosResult(
            appDatabase = appDatabase,
            hosRules = hosRules,
            driver = driver,
            eldState = eldState,
            restrictedModeAllowed = restrictedModeAllowed,
            restrictedModeActive = restrictedModeActive
        )
    }

    data class CalculatorWithResult(
        val calculator: HosCalculator,
        val hosResult: HosResult
    )

    private suspend fun getHosResult(
        appDatabase: AppDatabase,
        hosRules: CalculatorRules,
        driver: DriverInCompanyWithInfo,
        eldState: EldState,
        restrictedModeAllowed: Boolean,
        restrictedModeActive: Boolean
    ): CalculatorWithResult? {
        val companyId = driver.companyId ?: return null
        val company = eldState.company
        /**
         * The same split rules drive both the calculator and the start and end timestamps below.
         */
        val timelineSplitRules = TimelineSplitRules(driver, company)
        val hosCalculator = HosCalculator(hosRules, timelineSplitRules, restrictedModeAllowed)

        val logDao = appDatabase.eventDao()
        val ecmDao = appDatabase.ecmDao()
        val start = TimelineCalculator.dayStartOffsetFromNow(timelineSplitRules, 14)
        /**
         * end is the day start containing start, and both queries below use it as their time
         * argument.
         */
        val end = TimelineCalculator.computeDayStartMillis(start, timelineSplitRules)
        /**
         * first() takes the flow's first emission, and the last status in it, if any, becomes the
         * history fallback for splitEvents.
         */
        val lastHistoryLog = ecmDao.streamStatuses(driver.infoId, companyId, end).first().lastOrNull()
        /**
         * This query uses the company from eldState, while the query above uses the driver's
         * companyId.
         */
        val logArchive = logDao.observeDiagnosticDescriptions(driver.infoId, company.id, end).first()
        val events = splitEvents(logArchive, lastHistoryLog, start)

        return CalculatorWithResult(
            calculator = hosCalculator,
            hosResult = hosCalculator.calculate(
                operatingZone = eldState.operatingZone,
                applyCycleChange = restrictedModeActive,
                eventList = events,
                time = Clock.now()
            )
        )
    }

    suspend fun getCanadaHosResult(
        appDatabase: AppDatabase,
        ruleSetId: Long?,
        driver: DriverInCompanyWithInfo,
        eldState: EldState,
        restrictedModeAllowed: Boolean,
        restrictedModeActive: Boolean
    ): DashboardResults? {
        val entity = appDatabase.ruleDao().findZoneByKey(ruleSetId) ?: return null
        val hosRules = entity.toHosRules()
        // The cast throws if a non-null result is not a DashboardResults.
        return getHosResult(appDatabase, hosRules, driver, eldState, restrictedModeAllowed, restrictedModeActive)?.hosResult as DashboardResults?
    }



    /**
     * We split log at startFrom into 2 parts:
     * 1. last DS before index(startFrom)
     *      1.1. find last DS before index(startFrom) starting from the last interval
     *      1.2. take status interval for the last DS found in 1.1
     *      1.3. truncate it at startFrom
     * 2. all after startFrom
     */
    fun splitEvents(events: List<EventForHos>, lastEventHistoryLog: Log2?, startFromTimestamp: Long): List<EventForHos> {
        val beforePart = mutableListOf<EventForHos>()
        val lastBeforeLog = lastEventHistoryLog?.prevDutyStatusEvent?.let {
            EventForHos(it.uuid, it.code, it.type, it.datetime, it.offDutyTimeDeferred)
        }
        // Picks the last status change in list order that falls at or before the start and is not
        // older than the history event. If nothing matches, the history event itself is used.
        val lastBeforeEvent = events.lastOrNull {
            it.type == EventType.CHANGE_STATUS && it.dateTime <= startFromTimestamp && (lastBeforeLog == null || it.dateTime >= lastBeforeLog.dateTime)
        } ?: lastBeforeLog

        // taking event as 1.2 for 1.3 and prepending to part 2
        if (lastBeforeEvent != null) {
            // Re-stamps that status at startFromTimestamp with no deferred time, so a status begun
            // at 08:00 with a start of 10:00 becomes an event at 10:00.
            beforePart.add(
                EventForHos(
                    lastBeforeEvent.uuid,
                    lastBeforeEvent.code,
                    lastBeforeEvent.type,
                    startFromTimestamp, null
                )
            )
        }
        // taking 2
        val afterPart = events.filter { it.dateTime > startFromTimestamp }
        beforePart.addAll(afterPart)
        return beforePart
    }
}
