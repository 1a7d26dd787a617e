/*
 * Program ids stay private to this class, while the vehicle is public.
 */
package com.galdanor.serverapi.eld.entities.pridatra

import com.galdanor.serverapi.eld.entities.vehicle.EldVehicleWeb

data class PridatraBypassRequest(
    private val programs: List<Long>,
    val vehicle: EldVehicleWeb
)
