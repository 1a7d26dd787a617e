package com.galdanor.eld.state.autoagenteldcontroller

import time.Clock

internal class AutoAgentELDControllerOnVehicleInMotionClosure1x1(
    private val controller: AutoAgentELDController,
    private val eventsInfo: AutoAgentELDController.EventsInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        val driver = controller.driverManager.getCurrentDriver()
        val status = controller.driverManager.getDriverStatus(driver?.infoId)
        // Moving records driving, unless the driver is already driving or moves the vehicle under
        // personal conveyance or yard move; with nobody signed in the driving is unidentified.
        if (!status.isDriving && !status.isPersonalConveyance && !status.isYardMove) {
            controller.saveEvents(listOf(controller.createChangeStatus(driver)))
        }
        // Intermediate logs that are due are written now; the timer is re-armed for the next one.
        controller.saveEvents(eventsInfo.events)
        // Remaining time until the next check, relative to now
        val delay = eventsInfo.time + controller.lastEventTime.value!! - Clock.now()
        controller.restartIntermediateTimer(delay)
    }
}
