/*
 * Builds a driver's daily log record (Log2) for the day that holds a given timestamp, with the
 * day's start and end taken from the timeline split rules. createLog is the shared core: it reads
 * the events at the day start and links their uuids into the log. createLogWithEmptyData saves
 * that log, and createLogWithCurrentData adds the current trailer and shipping notes and runs a
 * database transaction with it. getOrCreateLog returns a stored log when one exists and otherwise
 * picks one of those two builders. createEmptyLog builds an unsaved placeholder without touching
 * the database.
 */
package com.galdanor.eld.objectutils.log

import logging.Logger
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.mapping.DutyStatus
import app.mapping.LogUtils
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import database.AppDatabase
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock

object LogCreatorHelper {
    internal suspend fun createLog(
        appDatabase: AppDatabase,
        driver: DriverInCompanyWithInfo,
        company: Company2,
        timestamp: Long,
        timelineRules: TimelineSplitRules
    ): Log2 {
        // The pair holds the day start as first and the day end as second; both become the log's
        // start and end times.
        val dayTimeBounds = TimelineCalculator.computeDayStartAndEnd(timestamp, timelineRules)
        val dayStart = dayTimeBounds.first
        val dayEnd = dayTimeBounds.second
        // A missing company id throws here, before any event lookup runs.
        val companyId = requireNotNull(company.id) { "company id cannot be null" }
        val firstEvent =
            appDatabase.eventDao().findEventById(driver.infoId, companyId, dayStart)
        val previousEvent =
            appDatabase.eventDao().findEventByTime(driver.infoId, companyId, dayStart)
        Logger.log(
            "LogCreatorHelper",
            "Create log %d for driver %d",
            timestamp,
            driver.infoId
        )
        val startTimeEventUuid = firstEvent?.uuid
        // An end event uuid is set only when an earlier event exists and DutyStatus.compare
        // reports a change against the first event; otherwise it stays null.
        val endTimeEventUuid =
            if (previousEvent != null && DutyStatus.compare(firstEvent, previousEvent)
                    .isChanged()
            ) {
                previousEvent.uuid
            } else null
        // The log begins uncertified with no merge in progress, and its edited time is set to the
        // day start.
        return Log2(
            time = timestamp,
            driverId = driver.infoId,
            companyId = companyId,
            id = null,
            startTime = dayStart,
            endTime = dayEnd,
            timeZoneId = company.terminalTimeZoneId,
            carrierOfficeLocation = null,
            dataDiagnosticsIndication = null,
            startTimeEventUuid = startTimeEventUuid,
            endTimeEventUuid = endTimeEventUuid,
            endTimeDutyStatus = null,
            certificated = false,
            certificateLocation = null,
            certificateTime = null,
            offDutyMergeInProgress = false,
            edited = null,
            editedTime = dayStart
        )
    }

    internal suspend fun createLogWithEmptyData(
        appDatabase: AppDatabase,
        driver: DriverInCompanyWithInfo,
        company: Company2,
        timestamp: Long,
        timelineRules: TimelineSplitRules
    ): Log2 {
        val log = createLog(appDatabase, driver, company, timestamp, timelineRules)
        // Returns the log that saveStatus gives back, not the object built above.
        return appDatabase.ecmDao().saveStatus(log)
    }

    @JvmStatic
    fun createEmptyLog(timestamp: Long, timelineRules: TimelineSplitRules): Log2 {
        val dayTimeBounds = TimelineCalculator.computeDayStartAndEnd(timestamp, timelineRules)
        // No database is read, so the driver and company ids are -1, no event uuids are linked,
        // the edited time is 0 and the time zone comes from the rules.
        return Log2(
            time = timestamp,
            driverId = -1L,
            companyId = -1L,
            id = null,
            startTime = dayTimeBounds.first,
            endTime = dayTimeBounds.second,
            timeZoneId = timelineRules.timeZone,
            carrierOfficeLocation = null,
            dataDiagnosticsIndication = null,
            startTimeEventUuid = null,
            endTimeEventUuid = null,
            endTimeDutyStatus = null,
            certificated = false,
            certificateLocation = null,
            certificateTime = null,
            offDutyMergeInProgress = false,
            edited = null,
            editedTime = 0L
        )
    }

    suspend fun createLogWithCurrentData(
        appDatabase: AppDatabase,
        eldState: EldState,
        vehicleInfoProvider: ConnectedVehicleInfoProvider,
        driverManager: DriverManager,
        driver: DriverInCompanyWithInfo,
        company: Company2,
        timestamp: Long,
        timelineRules: TimelineSplitRules,
        updateEditedTime: Boolean
    ): Log2 {
        // The id is checked here as well because the transaction closure needs it as a non-null
        // value.
        val companyId = company.id ?: throw IllegalArgumentException("company id cannot be null")
        val log = createLog(appDatabase, driver, company, timestamp, timelineRules)
        // Only when asked does the log get the current clock time as its info version;
        // getOrCreateLog always passes false.
        if (updateEditedTime) log.logInfoVersion = Clock.now()
        val logInfo = eldState.logInformation
        // Notes are applied before the transaction so the closure receives the log with them
        // already set.
        LogUtils.applyNotes(log, logInfo.trailerNumbers, logInfo.shippingDocumentNumber)
        // The transaction's result is not used; the created log is returned
        appDatabase.withTransaction(
            LogCreatorHelperCreateLogWithCurrentDataClosure2(
                appDatabase, log, vehicleInfoProvider, driver,
                driverManager, company, eldState, timelineRules, companyId
            )
        )
        // The same log object that was passed to the closure is returned.
        return log
    }

    suspend fun getOrCreateLog(
        appDatabase: AppDatabase,
        eldState: EldState,
        vehicleInfoProvider: ConnectedVehicleInfoProvider,
        driverManager: DriverManager,
        driver: DriverInCompanyWithInfo,
        company: Company2,
        timestamp: Long,
        timelineRules: TimelineSplitRules
    ): Log2 {
        val companyId = company.id ?: throw IllegalArgumentException("company id cannot be null")
        // A stored log for this driver, company and timestamp wins over building a new one.
        val existingLog = appDatabase.ecmDao().findStatusRecord(driver.infoId, companyId, timestamp)

        if (existingLog != null) {
            return existingLog
        }

        // The current day's log gets the current data, any other day an empty one
        val currentDayDrivingTimestamp = TimelineCalculator.currentDayStartMillis(timelineRules)
        // The check is exact equality, so a timestamp even one millisecond off the current day
        // start takes the empty-data path.
        val log = if (timestamp == currentDayDrivingTimestamp) {
            createLogWithCurrentData(
                appDatabase, eldState, vehicleInfoProvider, driverManager,
                driver, company, timestamp, timelineRules, false
            )
        } else {
            createLogWithEmptyData(appDatabase, driver, company, timestamp, timelineRules)
        }
        return log
    }
}
