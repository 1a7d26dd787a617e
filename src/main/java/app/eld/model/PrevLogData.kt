/*
 * Bundles driver and company ids, a date and an OperatingZone; canadianCycleCode and
 * deferralEventUuid may be null.
 */
package app.eld.model

import com.galdanor.eld.repository.OperatingZone

data class PrevLogData(
    val driverId: Long,
    val companyId: Long,
    val date: Long,
    val operatingZone: OperatingZone,
    val canadianCycleCode: Int?,
    val deferralEventUuid: String?
)
