/*
 * Holds one row of the severity table: a numeric id, its severity and the string resource id in
 * desc, with value equality over all three fields.
 */
package app.belrovan.defect

import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity

class SeverityDictionary(
    val id: Long,
    val severity: DvirDefectSeverity,
    val desc: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeverityDictionary) return false

        if (id != other.id) return false
        if (severity != other.severity) return false
        if (desc != other.desc) return false

        return true
    }

    /**
     * Combines id, severity and desc in the same order equals checks them, so equal rows hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + severity.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun toString(): String =
        "SeverityDictionary(id=$id, severity=$severity, desc=$desc)"
}
