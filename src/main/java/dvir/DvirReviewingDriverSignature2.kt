/*
 * The reviewing driver's signature, with the same fields as the reporting driver's.
 */
package dvir

data class DvirReviewingDriverSignature2(
    val driverId: Long,
    val name: String,
    val dateTime: Long,
    val photoId: String,
) {
    /**
     * The printed label drops the 2 suffix, so the output looks like another class's.
     */
    override fun toString(): String =
        "DvirReviewingDriverSignature(driverId=" + driverId + ", name=" + name +
            ", dateTime=" + dateTime + ", photoId=" + photoId + ")"
}
