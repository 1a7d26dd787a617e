package com.galdanor.eld.ui.dashboard.changestatus

import entities.Driver
import java.util.concurrent.atomic.AtomicReference
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

/**
 * Sums the distances of the driver's records within the current log interval
 * and stores the total in [totalDistanceInPu].
 */
internal class ChangeStatusViewModelValidateCanadaConditionClosure2(
    private val driver: Driver,
    private val viewModel: ChangeStatusViewModel,
    private val totalDistanceInPu: AtomicReference<Double?>,
    private val companyId: Long
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The split rules follow the driver's timeline config, so the current log interval depends
        // on both.
        val timelineSplitRules = TimelineSplitRules(driver, viewModel.eldEventsController.timelineConfig)
        val timeRange = TimelineCalculator.currentLogInterval(timelineSplitRules)
        val shipments = viewModel.eventContext.shipmentDao.findShipments(
            driver.id,
            companyId,
            timeRange.start,
            timeRange.end
        )
        // With no shipments in the interval the total stays 0.0, never null.
        var overallDistance = 0.0
        shipments.forEach {
            overallDistance += it.distanceInPu
        }
        // The total is passed back through the AtomicReference, since invoke returns nothing.
        totalDistanceInPu.set(overallDistance)
    }
}
