/*
 * Same shape as the reporter signature but for the reviewing driver, with every field nullable.
 */
package com.galdanor.serverapi.eld.entities.dvir

data class DvirReviewingDriverSignature(
    val reviewingDriverId: Long?,
    val name: String?,
    val dateTime: Long?,
    val photo: DvirPhoto?
)
