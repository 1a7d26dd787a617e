package com.galdanor.eld.state.autoagenteldcontroller

import database.EldCertChecker
import kotlinx.coroutines.rx2.await
import time.Clock

internal class AutoAgentELDControllerOnVehicleInMotionClosure1x1(
    private val controller: AutoAgentELDController
) : suspend () -> Unit {
    override suspend fun invoke() {
        val driver = controller.driverManager.currentDriver()
        val driverInfoId = driver?.id()
        val companyId = driver?.companyId()
        val loginData = controller.loadDutyStatus(driverInfoId, companyId)
        // Last event time before any driving events are added; 0 when none exists.
        val requestSequenceId: Long =
            loginData.lastEventTime() ?: 0L
        if (EldCertChecker.check(controller.settingsManager.ruleset())) {
            val motion = controller.vehicleMotionManager.connectedVehicle()
            val speed = motion?.speed()?.value ?: 0.0f
            if (controller.autoOdometerEventManager.onSpeedChanged(speed)) {
                controller.autoAgentConfigurationStatusError.set(false)
            }
        }
        // compareAndSet lets only one caller emit the resumed-driving event per error flag set.
        if (
            controller.autoAgentConfigurationStatusError.compareAndSet(true, false) &&
            driver != null &&
            loginData.isDriving()
        ) {
            controller.processor(listOf(controller.createResumedDrivingEvent(driver)))
        }
        // Duty status is reloaded because the processor call above may have changed it.
        val instructions = controller.loadDutyStatus(driverInfoId, companyId)
        if (!instructions.isOnDuty() && !instructions.isDriving()) {
            controller.processor(listOf(controller.createDrivingEvent(driver)))
        }
        val postLoginData = controller.loadDutyStatus(driverInfoId, companyId)
        val afterLoginSequenceId: Long =
            postLoginData.lastEventTime() ?: 0L
        var lastSequenceId: Long
        // Only load pending events when nothing was recorded in between
        if (requestSequenceId == afterLoginSequenceId) {
            val eventsResult = controller.loadEvents().await()
            controller.processor(eventsResult.events)
            lastSequenceId = eventsResult.lastEventTime
        } else {
            lastSequenceId = afterLoginSequenceId
        }
        val retryDelay = controller.retryDelayProperty.value!!
        // Remaining time until the next check, relative to now
        val delay = lastSequenceId + retryDelay - Clock.now()
        controller.retryDelayMillis = delay
    }
}
