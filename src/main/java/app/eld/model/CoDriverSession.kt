/*
 * Holds one co-driver session record as a value type: copy builds a changed instance, while
 * equals, hashCode and toString cover all twelve constructor fields. Five fields are var, so
 * changing any of them after an instance is used as a key in a hash-based set or map changes its
 * hash and its equality.
 */
package app.eld.model

class CoDriverSession(
    val id: String,
    val driverId: Long,
    val companyId: Long,
    val codriverId: Long,
    val sourceAppId: String,
    val creationDateTime: Long,
    var lastUpdateDateTime: Long,
    var firstName: String?,
    var lastName: String?,
    var email: String,
    val eldUserName: String,
    var syncState: Boolean
) {
    /**
     * Each parameter defaults to the current value, so only the named ones change; for example
     * copy(syncState = true) returns a new instance equal to this one except for syncState, and
     * this instance itself is left untouched.
     */
    fun copy(
        id: String = this.id,
        driverId: Long = this.driverId,
        companyId: Long = this.companyId,
        codriverId: Long = this.codriverId,
        sourceAppId: String = this.sourceAppId,
        creationDateTime: Long = this.creationDateTime,
        lastUpdateDateTime: Long = this.lastUpdateDateTime,
        firstName: String? = this.firstName,
        lastName: String? = this.lastName,
        email: String = this.email,
        eldUserName: String = this.eldUserName,
        syncState: Boolean = this.syncState
    ): CoDriverSession {
        return CoDriverSession(id, driverId, companyId, codriverId, sourceAppId, creationDateTime, lastUpdateDateTime, firstName, lastName, email, eldUserName, syncState)
    }

    /**
     * Compares every field by ==, the mutable ones included, so two sessions with the same id are
     * unequal once one of them has a newer lastUpdateDateTime.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoDriverSession) return false
        return id == other.id && driverId == other.driverId && companyId == other.companyId && 
               codriverId == other.codriverId && sourceAppId == other.sourceAppId && 
               creationDateTime == other.creationDateTime && lastUpdateDateTime == other.lastUpdateDateTime && 
               firstName == other.firstName && lastName == other.lastName && email == other.email && 
               eldUserName == other.eldUserName && syncState == other.syncState
    }

    /**
     * Folds each field into the result with the multiplier 31 in the same order as equals; a null
     * firstName or lastName contributes 0 at its step.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + driverId.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + codriverId.hashCode()
        result = 31 * result + sourceAppId.hashCode()
        result = 31 * result + creationDateTime.hashCode()
        result = 31 * result + lastUpdateDateTime.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + email.hashCode()
        result = 31 * result + eldUserName.hashCode()
        result = 31 * result + syncState.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoDriverSession(id=$id, driverId=$driverId, companyId=$companyId, codriverId=$codriverId, sourceAppId=$sourceAppId, creationDateTime=$creationDateTime, lastUpdateDateTime=$lastUpdateDateTime, firstName=$firstName, lastName=$lastName, email=$email, eldUserName=$eldUserName, syncState=$syncState)"
    }
}
