/*
 * Groups a loaded fuel receipt with the jurisdiction and fuel type looked up for it, as built by
 * fetchReceiptInfo.
 */
package com.galdanor.eld.ui.ifta.editfuelreceipt.edit

import ifta.model.FuelReceipt as FuelReceipt2
import ifta.model.FuelType as FuelType2
import ifta.model.Jurisdiction as Jurisdiction2

data class FuelReceiptEditInfo(
    var fuelReceipt: FuelReceipt2,
    var jurisdiction: Jurisdiction2,
    var fuelType: FuelType2,
)
