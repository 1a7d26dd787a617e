/*
 * Holds four address fields, each nullable, so any part may be absent.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

data class Address(
        val address: String?,

        val city: String?,

        val stateId: Long?,

        val zipCode: String?
)
