/*
 * Holds a batch record with two optional driver slots, each paired with its own acceptance flag,
 * plus creator details.
 */
package app.eld.model

class DriverEldBatch(
    val id: Long,
    val companyId: Long,
    val firstDriverId: Long?,
    val secondDriverId: Long?,
    val firstDriverAccepted: Boolean,
    val secondDriverAccepted: Boolean,
    val creatorName: String?,
    val creatorEldUserId: String,
    val creationDateTime: Long
) {
    val entries = mutableListOf<EventEdition>()
    val items = mutableListOf<Log2>()
}
