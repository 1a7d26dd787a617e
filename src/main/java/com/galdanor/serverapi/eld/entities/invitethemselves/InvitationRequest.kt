/*
 * Wraps a single non-null company email string as one value.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

data class InvitationRequest(
        val companyEmail: String
)
