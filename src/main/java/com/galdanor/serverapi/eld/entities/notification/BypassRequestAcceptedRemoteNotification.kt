package com.galdanor.serverapi.eld.entities.notification

/**
 * Remote notification that a temporary bypass request for a vehicle has been accepted.
 */

class BypassRequestAcceptedRemoteNotification : EldRemoteNotification() {
    /**
     * Reading arguments before assignment throws UninitializedPropertyAccessException, so it must
     * be set before use.
     */
    lateinit var arguments: Arguments

    data class Arguments(
        var vin: String,
        var companyName: String
    )
}
