/*
 * Carries a required driver and an optional co-driver, read from the codriver key.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class HosUpdateResult(
    val driver: Driver,
    @SerialName("codriver")
    val coDriver: Driver?
)
