package com.galdanor.eld.ui.ifta.view

import model.FuelReceipt
import model.FuelType
import model.Jurisdiction

/**
 * This bundles a receipt with its resolved jurisdiction, fuel type and display units for a single
 * screen update.
 */
data class FuelReceiptViewInfo(
    var fuelReceipt: FuelReceipt,
    var jurisdiction: Jurisdiction,
    var fuelType: FuelType,
    var currency: String,
    var volumeUnit: String,
)
