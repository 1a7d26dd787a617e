/*
 * Immutable record of the reporter driver's signature, where every field, including the attached
 * DvirPhoto, may be null.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirReporterDriverSignature(
    val reporterDriverId: Long?,
    val name: String?,
    val dateTime: Long?,
    val photo: DvirPhoto?
)
