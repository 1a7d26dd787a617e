/*
 * Holds a postal address in which every field is optional and defaults to null.
 */
package com.galdanor.serverapi.eld.entities

data class Address (
    val address: String? = null,
    val city: String? = null,
    val stateId: Long? = null,
    val zipCode: String? = null
)
