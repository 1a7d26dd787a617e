/*
 * Fetches diagnostic event rows and distinct VINs for an observed log range, each function opening
 * its DAOs from the passed AppDatabase and keeping no state between calls.
 */
package com.galdanor.eld.ui.dot.inspection

import com.galdanor.eld.state.EldState
import database.AppDatabase
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.repository.EventDao2
import app.repository.LogEntryDao

object DotUtils {

    /**
     * Passes all arguments unchanged to the event DAO and returns its rows as given.
     */
    suspend fun getObservedLogs(
        db: AppDatabase,
        logStart: Long,
        days: Long,
        logId: Long,
        codes: List<String>
    ): List<DotInspectionCanadianEventForDisplay> {
        return db.eventDao().listDiagnosticLogs(
            logStart,
            days,
            logId,
            codes
        )
    }

    /**
     * Same inputs as getObservedLogs, read as generic EventForDisplay rows.
     */
    suspend fun getObservedLogEntries(
        db: AppDatabase,
        logStart: Long,
        days: Long,
        logId: Long,
        codes: List<String>
    ): List<EventForDisplay> {
        return db.eventDao().listDiagnosticCodes(
            logStart,
            days,
            logId,
            codes
        )
    }

    // Collects the distinct VINs seen in sessions and events of the observed log range.
    suspend fun getVinsForObservedLogs(
        db: AppDatabase,
        state: EldState,
        logStart: Long,
        logId: Long,
        rules: TimelineSplitRules
    ): List<String> {
        // stampEnd bounds both lookups and depends on the operating zone; logEnd goes only to the
        // event query.
        val stampEnd = TimelineCalculator.logStartAfterDays(rules, state.getOperatingZoneValue())
        val logEnd = TimelineCalculator.currentLogInterval(rules).start
        val eventDao: EventDao2 = db.eventDao()
        val sessionDao: LogEntryDao = db.logDao()
        // The set drops VINs found by both DAOs; its insertion order lists session VINs first.
        val vins = sessionDao.findIdsByRange(logId, logStart, stampEnd).toMutableSet()
        vins.addAll(eventDao.listEventKeys(logId, logStart, stampEnd, logEnd))
        return vins.toList()
    }
}
