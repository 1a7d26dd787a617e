/*
 * Immutable note record in which all five properties may be null.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirNote(
    val uuid: String?,
    val reporterName: String?,
    val reporterRole: DvirRole?,
    val dateTime: Long?,
    val note: String?
)
