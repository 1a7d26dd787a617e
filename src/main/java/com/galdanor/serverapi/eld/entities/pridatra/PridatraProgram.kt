/*
 * Identifies a program by id, with a name and an integer sortOrder.
 */
package com.galdanor.serverapi.eld.entities.pridatra

data class PridatraProgram(
    val id: Long,
    val name: String,
    val sortOrder: Int
)
