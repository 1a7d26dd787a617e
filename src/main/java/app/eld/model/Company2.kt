/*
 * Models a company as a value whose equality, hash and text form are built by hand over all
 * sixteen constructor properties. equals and hashCode walk the properties in the same order, so
 * instances that compare equal also produce the same hash, given that the nested types keep that
 * same rule.
 */
package app.eld.model

import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus

/**
 * An immutable company snapshot. Addresses compare through Address.equals, so nested changes
 * affect equality.
 */
class Company2(
    val id: Long?,
    val name: String,
    val phone: String?,
    val email: String,
    val photoId: Long?,
    val terminalTimeZoneId: Long,
    val usdot: String?,
    val subscriptionStatus: SubscriptionStatus,
    val usaCycleRuleId: Long?,
    val canadaCycleRuleId: Long?,
    val operatingInUsa: Boolean,
    val operatingInCanada: Boolean,
    val principalBusinessAddress: Address?,
    val homeTerminalAddress: Address?,
    val cvor: String?,
    val isDemo: Boolean
) {
    /**
     * Nullable properties compare by ==, so two nulls count as equal and a null never equals a
     * value; subscriptionStatus is compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Company2) return false
        return id == other.id && name == other.name && phone == other.phone && 
               email == other.email && photoId == other.photoId && 
               terminalTimeZoneId == other.terminalTimeZoneId && usdot == other.usdot && 
               subscriptionStatus == other.subscriptionStatus && usaCycleRuleId == other.usaCycleRuleId && 
               canadaCycleRuleId == other.canadaCycleRuleId && operatingInUsa == other.operatingInUsa && 
               operatingInCanada == other.operatingInCanada && principalBusinessAddress == other.principalBusinessAddress && 
               homeTerminalAddress == other.homeTerminalAddress && cvor == other.cvor && isDemo == other.isDemo
    }

    /**
     * Each nullable property adds 0 when null, so a company with id null and one with id 0
     * contribute the same amount at this step and differ only through later fields or through
     * equals; each step multiplies the running result by 31, with Int overflow wrapping around.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + email.hashCode()
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + terminalTimeZoneId.hashCode()
        result = 31 * result + (usdot?.hashCode() ?: 0)
        result = 31 * result + subscriptionStatus.hashCode()
        result = 31 * result + (usaCycleRuleId?.hashCode() ?: 0)
        result = 31 * result + (canadaCycleRuleId?.hashCode() ?: 0)
        result = 31 * result + operatingInUsa.hashCode()
        result = 31 * result + operatingInCanada.hashCode()
        // The nested addresses are hashed through Address.hashCode. That must stay consistent
        // with Address.equals for this class's contract to hold.
        result = 31 * result + (principalBusinessAddress?.hashCode() ?: 0)
        result = 31 * result + (homeTerminalAddress?.hashCode() ?: 0)
        result = 31 * result + (cvor?.hashCode() ?: 0)
        result = 31 * result + isDemo.hashCode()
        return result
    }

    /**
     * Lists every property under the label Company, and nested addresses print through their own
     * toString.
     */
    override fun toString(): String {
        return "Company(id=$id, name=$name, phone=$phone, email=$email, photoId=$photoId, terminalTimeZoneId=$terminalTimeZoneId, usdot=$usdot, subscriptionStatus=$subscriptionStatus, usaCycleRuleId=$usaCycleRuleId, canadaCycleRuleId=$canadaCycleRuleId, operatingInUsa=$operatingInUsa, operatingInCanada=$operatingInCanada, principalBusinessAddress=$principalBusinessAddress, homeTerminalAddress=$homeTerminalAddress, cvor=$cvor, isDemo=$isDemo)"
    }
}
