package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

/**
 * Whether the fleet manager operates in a country, and whether that country's hint is shown: the
 * hint shows once the fleet manager record exists and its registration fields are locked.
 */
data class FleetManagerStatus(val active: Boolean, val isHintVisible: Boolean)
