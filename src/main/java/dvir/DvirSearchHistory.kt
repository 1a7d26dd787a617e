/*
 * One search text a driver entered, stamped with its creation time.
 */
package dvir

data class DvirSearchHistory(
    val createdAt: Long,
    val driverId: Long,
    val text: String,
) {
    override fun toString(): String =
        "DvirSearchHistoryEntity(createdAt=" + createdAt + ", driverId=" + driverId + ", text=" + text + ")"
}
