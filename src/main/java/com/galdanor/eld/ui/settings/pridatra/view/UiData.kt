/*
 * Pairs the VIN with the vehicle details shown on screen, if any.
 */
package com.galdanor.eld.ui.settings.pridatra.view

internal data class UiData(val vin: String?, val eldVehicleUiData: EldVehicleUiData?)
