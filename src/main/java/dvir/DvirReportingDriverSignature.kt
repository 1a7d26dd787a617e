/*
 * The reporting driver's signature: driver id, name, time and signature photo id.
 */
package dvir

data class DvirReportingDriverSignature(
    val driverId: Long,
    val name: String,
    val dateTime: Long,
    val photoId: String
)
