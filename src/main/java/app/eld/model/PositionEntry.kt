/*
 * Holds one odometer reading and its locationTime for a vin; all fields are read-only.
 */
package app.eld.model

data class PositionEntry(
    val id: Long,
    val vin: String,
    val odometer: Double,
    val locationTime: Long
)
