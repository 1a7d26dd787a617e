/*
 * Mutable holder of a username, password, autoAgentSN and vin; all four fields are var and
 * non-null.
 */
package com.galdanor.serverapi.eld.entities.emulation

data class EmulationData(
        var username: String,
        var password: String,
        var autoAgentSN: String,
        var vin: String
)
