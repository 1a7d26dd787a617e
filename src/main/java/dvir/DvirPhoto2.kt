/*
 * A photo record identified by uuid, with optional local and web links.
 */
package dvir

data class DvirPhoto2(
    val uuid: String,
    val localLink: String?,
    val dateTime: Long,
    val webLink: String?,
) {
    override fun toString(): String =
        "DvirPhoto(uuid=" + uuid + ", localLink=" + localLink + ", dateTime=" + dateTime + ", webLink=" + webLink + ")"
}
