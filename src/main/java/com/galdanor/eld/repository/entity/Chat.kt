/*
 * Holds one chat's state for a driver and company: its ids, an unsent draft text, two loading
 * flags and the fleet manager's name and email. Equality, hashing and text output are written by
 * hand, and each covers the same eight values.
 */
package com.galdanor.eld.repository.entity

class Chat(

    var id: Long,

    var driverId: Long = 0,

    var companyId: Long = 0,

    val draftText: String? = null,

    var isLoadingFailed: Boolean = false,

    var isFullyPreloaded: Boolean = true,

    fleetManagerName: String = "",
    fleetManagerEmail: String = ""
) {
    enum class Column {
        ID,
        IS_LOADING_FAILED,
        IS_MORE_MESSAGES_AVAILABLE,
        DRAFT_TEXT
    }

    /**
     * Declared in the class body rather than the constructor, yet still compared, hashed and
     * printed like the constructor properties.
     */
    var fleetManagerName: String = fleetManagerName

    var fleetManagerEmail: String = fleetManagerEmail

    /**
     * Two chats are equal only when all eight values match; a null draftText equals only another
     * null draftText.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Chat) return false

        if (id != other.id) return false
        if (driverId != other.driverId) return false
        if (companyId != other.companyId) return false
        if (draftText != other.draftText) return false
        if (isLoadingFailed != other.isLoadingFailed) return false
        if (isFullyPreloaded != other.isFullyPreloaded) return false
        if (fleetManagerName != other.fleetManagerName) return false
        if (fleetManagerEmail != other.fleetManagerEmail) return false

        return true
    }

    /**
     * Folds the same values that equals compares, each multiplied through by 31, so equal chats
     * hash alike; a null draftText adds 0. Most fields are var, so the hash changes when they do.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + driverId.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + (draftText?.hashCode() ?: 0)
        result = 31 * result + isLoadingFailed.hashCode()
        result = 31 * result + isFullyPreloaded.hashCode()
        result = 31 * result + fleetManagerName.hashCode()
        result = 31 * result + fleetManagerEmail.hashCode()
        return result
    }

    override fun toString(): String {
        return "Chat(id=$id, driverId=$driverId, companyId=$companyId, draftText=$draftText, " +
                "isLoadingFailed=$isLoadingFailed, isFullyPreloaded=$isFullyPreloaded, " +
                "fleetManagerName=$fleetManagerName, fleetManagerEmail=$fleetManagerEmail)"
    }

}
