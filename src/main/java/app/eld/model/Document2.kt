/*
 * Describes a stored document tied to a driver, company and log, with hand-written equality over
 * all eight properties and a text form labelled Document.
 */
package app.eld.model

class Document2(
    val id: Long,
    val driverId: Long,
    val companyId: Long,
    val logId: Long,
    val name: String,
    val creationDate: Long,
    val size: Long,
    val url: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Document2) return false
        return id == other.id && driverId == other.driverId && companyId == other.companyId && 
               logId == other.logId && name == other.name && creationDate == other.creationDate && 
               size == other.size && url == other.url
    }

    /**
     * Combines the fields with the multiplier 31 in the order equals checks them; a missing url
     * adds 0, so in that case only the other seven fields set the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + driverId.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + logId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Document(id=$id, driverId=$driverId, companyId=$companyId, logId=$logId, name=$name, creationDate=$creationDate, size=$size, url=$url)"
    }
}
