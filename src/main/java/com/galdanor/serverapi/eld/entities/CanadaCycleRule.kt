/*
 * Describes one Canadian cycle rule: its id, name, description, federal flag and day count.
 */
package com.galdanor.serverapi.eld.entities

data class CanadaCycleRule (
    val id: Long,
    val name: String,
    val description: String,
    val isFederal: Boolean,
    val cycleDayCount: Int
)
