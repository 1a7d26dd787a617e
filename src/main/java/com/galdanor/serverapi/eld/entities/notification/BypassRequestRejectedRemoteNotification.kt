package com.galdanor.serverapi.eld.entities.notification

/**
 * Remote notification that a temporary bypass request for a vehicle has been rejected.
 */
class BypassRequestRejectedRemoteNotification : EldRemoteNotification() {
    /**
     * Reading arguments before assignment throws UninitializedPropertyAccessException, as lateinit
     * has no default.
     */
    lateinit var arguments: Arguments

    data class Arguments(
        var vin: String,
        var companyName: String
    )
}
