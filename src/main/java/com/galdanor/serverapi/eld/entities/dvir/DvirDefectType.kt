/*
 * Mutable record whose properties all default to null, allowing a no-argument constructor.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirDefectType (
    var id: Long? = null,
    var name: String? = null,
    var category: DvirDefectCategory? = null,
    var isOther: Boolean? = null,
    var sortOrder: Int? = null
)
