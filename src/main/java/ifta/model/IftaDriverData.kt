/*
 * Links a driver id to a session id string as a value object.
 */
package ifta.model

data class IftaDriverData(
        val driverId: Long,
        val sessionId: String
)
