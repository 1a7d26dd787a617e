/*
 * Holds a vin and a start time, with a mutable, nullable endDateTime.
 */
package app.eld.model

data class MotionEntry(
    val id: Long,
    val vin: String,
    val startDateTime: Long,
    var endDateTime: Long?
)
