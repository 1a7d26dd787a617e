/*
 * Holds the display-ready vehicle fields that the view model builds for the screen, including the
 * Pridatra subscription status and the bypass-request flag.
 */
package com.galdanor.eld.ui.settings.pridatra.view

import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus

data class EldVehicleUiData(
    val fleetManagerCmvNumber: String?,
    val cvor: String?,
    val licensePlateNumber: String?,
    val licensePlateJurisdiction: String?,
    val transponder: String?,
    val photo: String?,
    val requestStatusUi: PridatraSubscriptionStatus,
    val isDataRequired: Boolean,
    val hasPendingBypassRequest: Boolean
)
