/*
 * Groups a driver's name, license, zone, rule ids and log start time into one immutable value.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

import com.galdanor.serverapi.eld.entities.Driver

/**
 * Only phone and the two rule ids may be null; every other field is required.
 */
data class DriverDetails(
        val firstName: String,

        val lastName: String,

        val licenseNumber: String,

        val phone: String?,

        val licenseIssuingStateId: Long,

        val operatingZone: Driver.OperatingZone,

        val usaHosRulesId: Long?,

        val canadaHosRulesId: Long?,

        val logStartTime: Long
)
