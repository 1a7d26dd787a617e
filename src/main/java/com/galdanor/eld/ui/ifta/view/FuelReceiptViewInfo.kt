/*
 * Bundles a fuel receipt with the jurisdiction, fuel type, currency and volume unit shown
 * alongside it.
 */
package com.galdanor.eld.ui.ifta.view

import ifta.model.FuelReceipt
import ifta.model.FuelType
import ifta.model.Jurisdiction

data class FuelReceiptViewInfo(
    var fuelReceipt: FuelReceipt,
    var jurisdiction: Jurisdiction,
    var fuelType: FuelType,
    var currency: String,
    var volumeUnit: String,
)
