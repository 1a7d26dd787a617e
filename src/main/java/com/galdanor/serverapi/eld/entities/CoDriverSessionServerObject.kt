/*
 * Records a co-driver session as the server sends it, linking driver, company and co-driver; only
 * the co-driver's first and last names may be null.
 */
package com.galdanor.serverapi.eld.entities

data class CoDriverSessionServerObject(
    val id: String,
    val driverId: Long,
    val companyId: Long,
    val coDriverId: Long,
    val sourceAppId: String,
    val creationDateTime: Long,
    val lastUpdateDateTime: Long,
    val coDriverFirstName: String?,
    val coDriverLastName: String?,
    val coDriverEmail: String,
    val coDriverEldUserId: String
)
