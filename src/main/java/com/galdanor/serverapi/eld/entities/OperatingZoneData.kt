/*
 * Carries company id, optional co-driver id, operating zone and HOS rules for driver and
 * co-driver; every property is private, so Kotlin callers cannot read them.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class OperatingZoneData(
    @SerialName("company_id")
    private val companyId: Long,
    @SerialName("codriver_id")
    private val coDriverId: Long?,
    @SerialName("carrier_operating_zone")
    private val operatingZone: Driver.OperatingZone,
    @SerialName("carrier_hos_rules")
    private val driverHosRules: HOSRules,
    @SerialName("codriver_hos_rules")
    private val coDriverHosRules: HOSRules
) {
}
