/*
 * A data class with an id that defaults to 0 when omitted, plus a defect id and a photo id stored
 * as strings.
 */
package dvir

data class DvirDefectImage(
    val id: Long = 0,
    val defectId: String,
    val photoId: String
)
