/*
 * Computes the current log interval for the driver from the present time and the company's split
 * rules. It then loads that driver's shipments in the interval for the given company and stores
 * the sum of their distances in the shared reference.
 */
package com.galdanor.eld.ui.dashboard.changestatus

import app.eld.model.DriverInCompanyWithInfo
import java.util.concurrent.atomic.AtomicReference
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock

/**
 * Sums the distances of the driver's records within the current log interval
 * and stores the total in [totalDistanceInPu].
 */
internal class ChangeStatusViewModelValidateCanadaConditionClosure2(
    private val driver: DriverInCompanyWithInfo,
    private val viewModel: ChangeStatusViewModel,
    private val totalDistanceInPu: AtomicReference<Double?>,
    private val companyId: Long
) : suspend () -> Unit {

    /**
     * The interval comes from Clock.now, so each run can cover a different window.
     */
    override suspend fun invoke() {
        val timelineSplitRules = TimelineSplitRules(driver, viewModel.eldState.company)
        val timeRange = TimelineCalculator.computeLogInterval(Clock.now(), timelineSplitRules)
        val shipments = viewModel.eventContext.shipmentDao().findShipments(
            driver.infoId,
            companyId,
            timeRange.start,
            timeRange.end
        )
        // When no shipments are found, the sum stays at 0.0, so the reference receives 0.0 and not
        // null.
        var overallDistance = 0.0
        shipments.forEach {
            overallDistance += it.distanceInPu
        }
        // The total is written only after the loop finishes, so no partial sum is ever stored.
        totalDistanceInPu.set(overallDistance)
    }
}
