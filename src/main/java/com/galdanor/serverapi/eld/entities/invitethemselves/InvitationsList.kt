/*
 * Wraps invitations in a reassignable list that starts empty by default.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

data class InvitationsList(
        var invitations: List<Invitation> = emptyList()
)
