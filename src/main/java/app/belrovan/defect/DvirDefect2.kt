/*
 * Models one DVIR defect entry: the constructor fixes its identity and catalogue data, while
 * correction status, severity, enabled flag, note and photos stay mutable for editing. copyFrom
 * moves that editable state between instances, and equality compares both groups of fields.
 */
package app.belrovan.defect

import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto

open class DvirDefect2(
    val uuid: String,
    val id: Long,
    val category: DvirDefectCategory,
    val name: String,
    val sortOrder: Int,
    val required: Boolean
) {
    var corrected: Boolean = false
    var severity: DvirDefectSeverity = DvirDefectSeverity.MINOR
    var enabled: Boolean = true
    var note: String? = null
    val photos: ArrayList<DefectPhoto> = arrayListOf()

    /**
     * Copies only the editable state, so uuid, id, category, name, sortOrder and required keep
     * their own values. The photo list is refilled with the source's elements, so both lists then
     * hold the same DefectPhoto objects while staying separate lists.
     */
    fun copyFrom(source: DvirDefect2) {
        corrected = source.corrected
        severity = source.severity
        enabled = source.enabled
        note = source.note
        photos.clear()
        photos.addAll(source.photos)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DvirDefect2) return false

        if (uuid != other.uuid) return false
        if (id != other.id) return false
        if (category != other.category) return false
        if (name != other.name) return false
        if (category != other.category) return false
        if (sortOrder != other.sortOrder) return false
        if (required != other.required) return false
        if (corrected != other.corrected) return false
        if (severity != other.severity) return false
        if (enabled != other.enabled) return false
        if (note != other.note) return false
        if (photos != other.photos) return false

        return true
    }

    /**
     * Uses the same fields as equals except uuid, so equal objects still hash alike. Because
     * corrected, severity, enabled, note and photos feed in, the hash changes whenever they are
     * edited.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + sortOrder
        result = 31 * result + required.hashCode()
        result = 31 * result + corrected.hashCode()
        result = 31 * result + severity.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + photos.hashCode()
        return result
    }
}
