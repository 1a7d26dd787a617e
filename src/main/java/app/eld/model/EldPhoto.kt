/*
 * Immutable photo reference holding a uuid, a Long timestamp and a link.
 */
package app.eld.model

data class EldPhoto(
    val uuid: String,
    val dateTime: Long,
    val link: String
)
