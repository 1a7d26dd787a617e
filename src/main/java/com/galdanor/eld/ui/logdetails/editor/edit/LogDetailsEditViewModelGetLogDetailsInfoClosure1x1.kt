/*
 * Builds the default LogDetailsInfo for the editor. It reads the current log interval, then loads
 * the vehicle logs for that interval and the shipments inside its start and end. It picks a VIN
 * and a vehicle number from these. The shipping document and trailer numbers are copied unchanged
 * from the given info.
 */
package com.galdanor.eld.ui.logdetails.editor.edit

import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import lornedex.TimelineCalculator

/**
 * Used to pre-populate LogDetailsEditViewModel with appropriate default info.
 */
internal class LogDetailsEditViewModelGetLogDetailsInfoClosure1x1(
    private val model: LogDetailsEditViewModel,
    private val logDetailsInfo: LogDetailsInfo
) : suspend (CoroutineScope) -> LogDetailsInfo {

    override suspend operator fun invoke(scope: CoroutineScope): LogDetailsInfo {
        val logInterval = TimelineCalculator.currentLogInterval(model.driverManager.timeSettings)
        // first() takes only the flow's current emission and does not keep observing.
        val logs = model.logRepository.logDao().observeRange(model.logId, model.companyId, logInterval.logId).first()
        // Sorted newest first by lastUpdateDateTime, so first() below is the most recently updated
        // shipment.
        val shipments = model.logRepository.alertDao().findShipments(
            model.logId,
            model.companyId,
            logInterval.start,
            logInterval.end
        ).sortedWith(EntryDateComparator())

        // The latest shipment's vehicle wins; otherwise fall back to the first vehicle log.
        val vin: String?
        val vehicleNumber: String?
        if (shipments.isNotEmpty()) {
            vin = shipments.first().vin
            // This stays null when no vehicle log has the shipment's VIN, even though vin itself
            // is set.
            vehicleNumber = logs.firstOrNull { it.vin == vin }?.vehicleId
        } else if (logs.isNotEmpty()) {
            vin = logs.first().vin
            vehicleNumber = logs.first().vehicleId
        } else {
            // With neither shipments nor logs, both fields are null.
            vin = null
            vehicleNumber = null
        }

        return LogDetailsInfo(
            vin = vin,
            cmvNumber = vehicleNumber,
            shippingDocumentNumber = logDetailsInfo.shippingDocumentNumber,
            trailerNumbers = logDetailsInfo.trailerNumbers
        )
    }
}
