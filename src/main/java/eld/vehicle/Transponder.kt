/*
 * Immutable transponder entry carrying an id, a name and an integer sortOrder.
 */
package eld.vehicle

data class Transponder(val id: Long, val name: String, val sortOrder: Int)
