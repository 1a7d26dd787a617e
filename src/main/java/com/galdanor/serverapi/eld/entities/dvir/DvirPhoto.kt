/*
 * Plain data holder for one Dvir photo: an optional uuid and link, plus a required Long timestamp.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirPhoto(
    val uuid: String?,
    val dateTime: Long,
    val link: String?
)
