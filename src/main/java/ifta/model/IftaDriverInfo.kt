/*
 * id defaults to 0L, so callers may omit it; the other fields are required.
 */
package ifta.model

data class IftaDriverInfo(
        val id: Long = 0L,
        val pointId: Long,
        val driverId: Long,
        val sessionId: String
)
