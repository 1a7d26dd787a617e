/*
 * Ends a driver's yard-move special status once the vehicle has moved far enough while the ELD
 * operates in a Canadian zone, and logs out the current driver when the active-driver stream
 * reports none. checkYardMoves converts the distance, reads the latest duty status inside a
 * database transaction and, if it is a yard move, saves two automatic events, stores a
 * notification and plays a sound. observeVehicle keys driver observation to the operating-zone
 * subject, so leaving a Canadian zone stops it. All coroutine work started here runs on this
 * class's IO scope.
 */
package com.galdanor.eld.state.autoagenteldcontroller

import android.content.Context
import time.Clock
import logging.Logger
import com.galdanor.common.utils.skipExceptions
import database.AppDatabase
import database.EldCertChecker
import app.mapping.DutyStatus
import mapper.EventBuilderManager
import app.eld.model.DriverInCompanyWithInfo as Driver2
import app.eld.model.Event2 as EventRecord
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import notification.entity.CommonNotificationEntity
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.systemnotifications.NotificationBuilderFactory
import com.galdanor.eld.state.systemnotifications.NotificationChannel
import com.galdanor.eld.ui.utils.MeasurementFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.rx2.asFlow

class AutoAgentEldControllerCanada(
    private val driverManager: DriverManager,
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val context: Context,
    private val eventBuilderManager: EventBuilderManager
) {
    /**
     * SupervisorJob keeps one failed child flow from cancelling the others launched in this scope.
     */
    private val scope: CoroutineScope =
        CoroutineScope(
            Dispatchers.IO + SupervisorJob()
        )

    companion object {
        private fun logEvent(event: EventRecord) {
            Logger.info(
                "AutoAgentEldControllerCanada",
                "Successfully saved automatic event with type %s, code %s and dateTime %s",
                event.type.toString(),
                event.code,
                event.datetime
            )
        }
    }

    /**
     * Returns true only when a yard move was actually ended; every early exit and below-threshold
     * distance returns false.
     */
    suspend fun checkYardMoves(distance: Float): Boolean {
        if (!EldCertChecker.isCanadian(eldState.operatingZone)) {
            return false
        }

        // The input is converted to the metric system first, so the 32.0 threshold below is
        // compared in that unit.
        val measurementSystem: MeasurementSystem = MeasurementSystem.METRIC
        val distanceInMeters = MeasurementFormatter.toTargetDistance(
            distance.toDouble(), measurementSystem
        )

        val currentDriver = driverManager.getCurrentDriver() ?: return false
        val companyId = currentDriver.companyId ?: return false

        var isEventCreated = false

        // Both conditions must hold: a converted 40.0 with authorization proceeds, 31.9 does not,
        // and a missing driverInCompany or null flag counts as not authorized.
        if (distanceInMeters >= 32.0 && currentDriver.driverInCompany?.isYardMovesAuthorized == true) {
            // Reading the last status and writing the new events share one transaction, so the
            // check and the change are applied together.
            dataStorage.withTransaction {
                val lastStatus = getDriverStatus(currentDriver.infoId, companyId)
                if (lastStatus != null && lastStatus.isYardMove) {
                    clearSpecialStatusAndNotify(
                        currentDriver, companyId, CommonNotificationType.DISABLE_YM
                    )
                    isEventCreated = true
                }
            }
        }
        return isEventCreated
    }

    fun observeVehicle() {
        eldState.getOperatingZoneSubject().asFlow()
            .flatMapLatest { operatingZone ->
                if (EldCertChecker.isCanadian(operatingZone)) {
                    observeVehicleSuspend()
                } else {
                    emptyFlow()
                }
            }.launchIn(scope)
    }

    private suspend fun observeVehicleSuspend() = driverManager.observeActiveDriver()
        .asFlow()
        .flatMapLatest { driver ->
            if (driverManager.isAutoDriveDetectionEnabled() && driverManager.getCurrentDriver() != null)
                // Logout happens only when auto drive detection is on, a current driver is still
                // set, and the emitted wrapper holds no value.
                if (driver.getValue() == null) driverManager.logoutCurrentDriver()
            // The inner flow emits nothing; this stream exists only for the logout side effect.
            emptyFlow<Unit>()
        }

    private suspend fun clearSpecialStatusAndNotify(
        driver: Driver2,
        companyId: Long,
        type: CommonNotificationType
    ) {
        // The special status event is added before the change status event, and both are saved
        // together in that order.
        val specialStatus: MutableList<EventRecord> = ArrayList<EventRecord>()
        specialStatus.add(createSpecialStatusEvent(driver))
        specialStatus.add(createChangeStatusEvent(driver))
        saveEvents(specialStatus, driver.infoId)

        val notification = CommonNotificationEntity(
            0, type, driver.infoId, companyId, Clock.now()
        )

        // The notification is persisted with the current time before the sound is played.
        dataStorage.notificationDao().updateNotification(notification)

        val notificationBuilderFactory = NotificationBuilderFactory(context)
        notificationBuilderFactory.show(NotificationChannel.DUTY_STATUS.notificationSound)
    }

    private fun createSpecialStatusEvent(driver: Driver2): EventRecord {
        return eventBuilderManager.createEvent(
            EventType.SPECIAL_STATUS, 0, EventOrigin.AUTOMATIC, driver
        ).build()
    }

    private fun createChangeStatusEvent(driver: Driver2): EventRecord {
        return eventBuilderManager.createEvent(
            EventType.CHANGE_STATUS, 3, EventOrigin.AUTOMATIC, driver
        ).build()
    }

    /**
     * Looks up the latest change-status and special-status events as of now and lets DutyStatus
     * combine them; the result may be null.
     */
    private suspend fun getDriverStatus(driverId: Long, companyId: Long): DutyStatus? {
        val eventDao = dataStorage.eventDao()

        val time = Clock.now()

        val dsChanged = eventDao.findEventByType(
            driverId, companyId, time, EventType.CHANGE_STATUS
        )
        val ssChanged = eventDao.findEventByType(
            driverId, companyId, time, EventType.SPECIAL_STATUS
        )

        return DutyStatus.fromEvents(dsChanged, ssChanged)
    }

    /**
     * Save events created automatically
     */
    private suspend fun saveEvents(events: List<EventRecord>, driverId: Long) {
        // Logging runs inside the same skipExceptions block, so events are logged only if the
        // write returns normally.
        skipExceptions("AutoAgentEldControllerCanada") {
            EventWriter.createRealtimeEventsSuspended(
                dataStorage, eldState, eventBuilderManager, events, driverId, false
            )

            events.forEach { logEvent(it) }
        }
    }
}
