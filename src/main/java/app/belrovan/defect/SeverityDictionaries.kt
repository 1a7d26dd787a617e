/*
 * Maps each defect severity to a numeric id and a string resource, and converts between ids and
 * severities by searching the entries list.
 */
package app.belrovan.defect

import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity

object SeverityDictionaries {

    val entries = listOf(
        SeverityDictionary(
            1,
            DvirDefectSeverity.MINOR,
            R.string.defect_severity_minor
        ),
        SeverityDictionary(
            2,
            DvirDefectSeverity.MAJOR,
            R.string.defect_severity_major
        )
    )

    fun getResourceId(severity: DvirDefectSeverity) = when (severity) {
        DvirDefectSeverity.MINOR -> R.string.defect_severity_minor
        DvirDefectSeverity.MAJOR -> R.string.defect_severity_major
    }

    /**
     * Throws NoSuchElementException for any id other than 1 or 2; for example, 2 yields MAJOR.
     */
    fun findSeverityById(id: Long) = entries.first { it.id == id }.severity

    fun findIdBySeverity(severity: DvirDefectSeverity) = entries.first { it.severity == severity }.id
}
