/*
 * A data class for a defect type with a name, category, isOther flag and sort order. Its toString
 * prints the label DvirDefectType, without the 2.
 */
package dvir

import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory

data class DvirDefectType2(
	val id: Long,
	val name: String,
	val category: DvirDefectCategory,
	val isOther: Boolean,
	val sortOrder: Int
) {
	override fun toString(): String =
		"DvirDefectType(id=$id, name=$name, category=$category, isOther=$isOther, sortOrder=$sortOrder)"
}
