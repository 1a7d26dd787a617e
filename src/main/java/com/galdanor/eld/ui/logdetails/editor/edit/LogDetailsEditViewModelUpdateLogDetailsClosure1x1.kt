/*
 * Saves edited log details: the vehicle number first, then the shipping and trailer ids together
 * with a resolved VIN.
 */
package com.galdanor.eld.ui.logdetails.editor.edit

/**
 * Used to update vehicle info and shipments info.
 */
internal class LogDetailsEditViewModelUpdateLogDetailsClosure1x1(
    private val model: LogDetailsEditViewModel,
    private val cmvNumber: String,
    private val shippingId: String,
    private val trailerIds: String
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        model.handleVehicleLogData(cmvNumber)
        // Uses the connected vehicle's VIN when present, otherwise the stored state VIN, otherwise
        // an empty string.
        val vin = model.autoAgentController.vehicleDataSubject.value?.value?.vin ?: model.eldState.vin.orEmpty()
        model.eldStateLogic.updateLogDetails(vin, shippingId, trailerIds)
    }
}
