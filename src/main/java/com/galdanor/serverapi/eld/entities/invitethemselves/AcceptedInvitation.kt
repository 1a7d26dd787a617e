/*
 * Pairs a company id with one driver's details in a single value.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

data class AcceptedInvitation(
        val companyId: Long,

        val driverDetails: DriverDetails
)
