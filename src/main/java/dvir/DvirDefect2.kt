/*
 * Adds a mutable list of photo attachments to the base defect. The list is assigned after
 * construction. Equality and hashing extend the base versions, so two defects match only when the
 * base fields and the attachments all match.
 */
package dvir

import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity

class DvirDefect2(
	uuid: String,
	inspectionId: String,
	id: Long,
	description: String?,
	isOther: Boolean,
	severity: DvirDefectSeverity
) : DvirDefectBase(
	uuid,
	inspectionId,
	id,
	description,
	isOther,
	severity
) {
	var attachments: List<DvirPhoto2> = emptyList()

	override fun equals(other: Any?): Boolean {

		if (this === other) return true
		// The exact class check means a DvirDefect2 is never equal to a plain DvirDefectBase or to
		// another subclass.
		if (javaClass != other?.javaClass) return false
		if (!super.equals(other)) return false

		other as DvirDefect2

		if (attachments != other.attachments) return false

		return true
	}

	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + attachments.hashCode()
		return result
	}
}
