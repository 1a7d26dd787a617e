/*
 * Works out per-day log values for a driver (Canadian cycle code, deferral event data and
 * operating zone) and writes a vehicle log row. The three value lookups follow the same pattern. A
 * change event found in storage wins. With no event, the value stored in PrevLogData is used, but
 * only when previousChangeTime is at or after currentDate. Otherwise a default applies.
 * handleVehicleLogData chooses a vehicle id, then inserts a row for today unless a matching
 * non-manual row already exists.
 */
package com.galdanor.eld.objectutils.log

import com.galdanor.eld.businesslogic.event.TimelineEventComparator
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.utils.EventResources
import database.AppDatabase
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.Company2
import app.eld.model.Event2
import app.eld.model.PrevLogData
import app.eld.model.VehicleLogData as VehicleLogData2
import time.Clock
import java.util.Collections

object LogDataHelper {

    suspend fun getCanadianCycleCode(
        driverId: Long,
        companyId: Long,
        previousChangeTime: Long,
        currentChangeTime: Long,
        currentDate: Long,
        logData: PrevLogData,
        database: AppDatabase
    ): Int? {
        val changes = database.eventDao().findEvents(
            driverId,
            companyId,
            EventType.CYCLE_CHANGED.code,
            previousChangeTime,
            currentChangeTime
        )
        val prevCode = logData.canadianCycleCode
        val company = database.driverDao().findLatest(companyId)
        var baseCode: Int? = null
        // The base code comes from the day count of the company's Canadian cycle rule; it stays
        // null when there is no company or no rule id.
        company?.canadaCycleRuleId?.let {
            baseCode = EventResources.mapCycleCode(database.ruleDao().findZoneRuleConfig(it)?.cycleDayCount)
        }

        // Only the first event returned by the DAO is used, so the DAO's ordering decides which
        // change applies.
        val item = changes.firstOrNull()
        // A found event always wins, because the first branch needs item to be null. With no event
        // and previousChangeTime at or after currentDate, the stored code is used, falling back to
        // baseCode if that is null.
        val code = when {
            previousChangeTime >= currentDate && item == null -> prevCode ?: baseCode
            item != null -> item.code
            else -> baseCode
        }
        return code
    }

    suspend fun getDeferralEventData(
        database: AppDatabase,
        events: MutableList<Event2>,
        prevDeferralEventData: PrevLogData,
        previousChangeTime: Long,
        currentDate: Long,
        timelineSplitRules: TimelineSplitRules,
        dotFormat: Boolean = false
    ): DeferralEventData {
        // This sorts the caller's list in place, so the caller sees the new order; the first event
        // after sorting is the one used.
        Collections.sort(events, TimelineEventComparator(timelineSplitRules))
        var deferralEventData = DeferralEventData.create(dotFormat)
        var event = events.firstOrNull()
        // The stored deferral event is looked up by uuid only when the list is empty; if that
        // lookup finds nothing, the default from create is returned.
        if (previousChangeTime >= currentDate && event == null) {
            val deferralEventKey = prevDeferralEventData.deferralEventUuid
            if (deferralEventKey != null) {
                event = database.eventDao().findEventByKey(deferralEventKey)
            }
        }
        if (event != null) {
            deferralEventData = DeferralEventData(
                event.code,
                event.offDutyTimeDeferred,
                dotFormat
            )
        }

        return deferralEventData
    }

    suspend fun getOperatingZone(
        driverId: Long,
        companyId: Long,
        previousChangeTime: Long,
        currentChangeTime: Long,
        currentDate: Long,
        logData: PrevLogData,
        database: AppDatabase
    ): OperatingZone? {
        val changes = database.eventDao().findEvents(
            driverId,
            companyId,
            EventType.OZ_CHANGED.code,
            previousChangeTime,
            currentChangeTime
        )
        val prevZone = logData.operatingZone
        val item = changes.firstOrNull()
        // No change event and previousChangeTime before currentDate gives null, not a default
        // zone.
        return when {
            previousChangeTime >= currentDate && item == null -> prevZone
            // Code 1 maps to CANADA_SOUTH and 2 to CANADA_NORTH; any other code, including 0, maps
            // to USA.
            item != null -> when (item.code) {
                1 -> OperatingZone.CANADA_SOUTH
                2 -> OperatingZone.CANADA_NORTH
                else -> OperatingZone.USA
            }
            else -> null
        }
    }

    suspend fun handleVehicleLogData(
        driverId: Long,
        previousLogDriverId: Long?,
        vin: String,
        company: Company2,
        database: AppDatabase,
        eldState: EldState,
        timelineSplitRules: TimelineSplitRules,
        newVehicleId: String? = null
    ): Boolean {
        // logId is the start of the current day under the split rules, so an existing row from an
        // earlier day leads to a new insert.
        val currentLogId = TimelineCalculator.currentDayStartMillis(timelineSplitRules)
        val companyId = company.id ?: return false
        // The method returns false without writing when the company has no id or there is no
        // previous driver.
        if (previousLogDriverId == null) return false
        val forDriverChange = driverId != previousLogDriverId
        val vehicleLogDataDao = database.logDao()
        val currentLog: VehicleLogData2? = vehicleLogDataDao.findByKey(driverId, companyId, vin)
        val previousDriverLog: VehicleLogData2? = when {
            forDriverChange -> vehicleLogDataDao.findByKey(previousLogDriverId, companyId, vin)
            else -> currentLog
        }

        // Precedence is newVehicleId, then the previous driver's vehicleId, then cmvNumber, then
        // an empty string.
        var vehicleId = previousDriverLog?.vehicleId ?: ""
        if (vehicleId.isNullOrEmpty()) {
            vehicleId = eldState.logInformation.cmvNumber ?: ""
        }

        if (!newVehicleId.isNullOrEmpty()) {
            vehicleId = newVehicleId
        }

        // A manual current row never counts as a match, so it always leads to an insert.
        if (currentLog != null && currentLog.vehicleId == vehicleId && currentLog.logId == currentLogId && !currentLog.isManual) {
            return false
        }

        Logger.debug("LogDataHelper", "Vehicle data: insert vin $vin vehicleId $vehicleId driver $driverId date $currentLogId")
        database.withTransaction {
            vehicleLogDataDao.insert(
                VehicleLogData2(driverId, companyId, currentLogId, vin, vehicleId, false, Clock.now(), false)
            )
            return@withTransaction
        }
        // true means a row was written.
        return true
    }
}
