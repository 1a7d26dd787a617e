/*
 * Immutable record of a file tied to a company, driver and log; its url may be null.
 */
package com.galdanor.serverapi.eld.entities

data class Document(
    val id: Long,
    val companyId: Long,
    val driverId: Long,
    val logId: Long,
    val creationDateTime: Long,
    val fileName: String,
    val fileSize: Long,
    val url: String?
)
