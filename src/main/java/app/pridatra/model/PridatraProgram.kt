/*
 * A plain data holder for a program's id, name and sort order.
 */
package app.pridatra.model

data class PridatraProgram(val id: Long, val name: String, val sortOrder: Int)
