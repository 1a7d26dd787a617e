/*
 * Fuel purchase receipt for IFTA records, where jurisdiction, fuel type, volume unit and currency
 * are held as plain Long ids; only id, autoAgentId and notes may be null.
 */
package com.galdanor.serverapi.eld.entities.ifta

data class FuelReceipt(
    val id: Long?,
    val uuid: String,
    val driverId: Long,
    val companyId: Long,
    val purchaseDateTime: Long,
    val fuelVendor: String,
    val jurisdictionId: Long,
    val fuelTypeId: Long,
    val volumeUnitId: Long,
    val currencyId: Long,
    val cmvNumber: String,
    val autoAgentId: String?,
    val odometer: Double,
    val quantity: Double,
    val totalCost: Double,
    val notes: String?,
    val image: String
)
