/*
 * Holds a defect's six read-only fields and gives it value equality over all of them. Its hash
 * covers the same fields, so equal defects always hash alike.
 */
package dvir

import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity

open class DvirDefectBase(
	val uuid: String,
	val inspectionId: String,
	val id: Long,
	val description: String?,
	val isOther: Boolean,
	val severity: DvirDefectSeverity
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing javaClass, instead of using an is check, means a subclass instance never
		// equals a base instance, even when every field is identical.
		if (javaClass != other?.javaClass) return false

		other as DvirDefectBase

		if (uuid != other.uuid) return false
		if (inspectionId != other.inspectionId) return false
		if (id != other.id) return false
		if (description != other.description) return false
		if (isOther != other.isOther) return false
		if (severity != other.severity) return false

		return true
	}

	override fun hashCode(): Int {
		var result = uuid.hashCode()
		result = 31 * result + inspectionId.hashCode()
		result = 31 * result + id.hashCode()
		// A null description adds 0 to the hash, so two defects that both lack a description still
		// hash alike.
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + isOther.hashCode()
		result = 31 * result + severity.hashCode()
		return result
	}
}
