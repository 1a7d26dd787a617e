/*
 * A note written on an inspection, linked to it through inspectionId, with the author's name, role
 * and time.
 */
package dvir

import com.galdanor.eld.repository.entity.dvir.DvirRole

data class DvirInspectionNote(
    val uuid: String,
    val inspectionId: String,
    val reporterName: String,
    val reporterRole: DvirRole,
    val dateTime: Long,
    val note: String,
)
