/*
 * Wraps one certification id string; data class equality compares just that string.
 */
package com.galdanor.serverapi.eld.entities

data class EldCanadaCertificationId(
    val certificationId: String
)
