/*
 * Holds a note text with its versionName, an id and an Int sortOrder.
 */
package app.eld.model

data class ReleaseNote(
    val id: Long,
    val versionName: String,
    val note: String,
    val sortOrder: Int
)
