/*
 * Immutable defect record; severity is non-null, every other property may be null.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirDefect(
    val uuid: String?,
    val type: Long?,
    val requireCorrection: Boolean?,
    val remarks: String?,
    val photos: List<DvirPhoto>?,
    val severity: DvirDefectSeverity
)
