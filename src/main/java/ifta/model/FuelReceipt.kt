/*
 * Immutable record of one fuel purchase: who made it, when, from which vendor and for which
 * vehicle, with odometer, quantity and cost. Jurisdiction, fuel type, volume unit and currency are
 * held as numeric ids rather than model objects, and only autoAgentId and notes may be null.
 */
package ifta.model

data class FuelReceipt(val id: Long,
                        val uuid: String,
                        val driverId: Long,
                        val companyId: Long,
                        val purchaseDateTime: Long,
                        val fuelVendor: String,
                        val jurisdictionId: Long,
                        val cmvNumber: String,
                        val autoAgentId: String?,
                        val odometer: Double,
                        val fuelType: Long,
                        val quantity: Double,
                        val volumeUnitId: Long,
                        val totalCost: Double,
                        val currencyId: Long,
                        val notes: String?,
                        val photoUrl: String)
