/*
 * Describes a driver's membership in a company, including permission flags, optional rule ids and
 * a list of change-log start times, and builds a DriverInCompanyEntity from its scalar fields.
 */
package app.eld.model

class DriverInCompany2(
    val id: Long,
    val companyId: Long,
    val registrationDate: Long,
    val isExemptEnabled: Boolean,
    val isPersonalUseAuthorized: Boolean,
    val isYardMovesAuthorized: Boolean,
    val usaHosRuleId: Long?,
    val canadaHosRuleId: Long?,
    val eldUserName: String,
    val changeLogStartTimeList: List<ChangeLogStartTime2>
) {
    /**
     * The list compares by List equality, element by element in order, so the same start times
     * held in a different order make two records unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverInCompany2) return false
        return id == other.id && companyId == other.companyId && registrationDate == other.registrationDate && 
               isExemptEnabled == other.isExemptEnabled && isPersonalUseAuthorized == other.isPersonalUseAuthorized && 
               isYardMovesAuthorized == other.isYardMovesAuthorized && usaHosRuleId == other.usaHosRuleId && 
               canadaHosRuleId == other.canadaHosRuleId && eldUserName == other.eldUserName && 
               changeLogStartTimeList == other.changeLogStartTimeList
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + registrationDate.hashCode()
        result = 31 * result + isExemptEnabled.hashCode()
        result = 31 * result + isPersonalUseAuthorized.hashCode()
        result = 31 * result + isYardMovesAuthorized.hashCode()
        // A null rule id hashes to 0 through the nullable hashCode extension.
        result = 31 * result + usaHosRuleId.hashCode()
        result = 31 * result + canadaHosRuleId.hashCode()
        result = 31 * result + eldUserName.hashCode()
        result = 31 * result + changeLogStartTimeList.hashCode()
        return result
    }

    override fun toString(): String {
        return "DriverInCompany(id=$id, companyId=$companyId, registrationDate=$registrationDate, isExemptEnabled=$isExemptEnabled, isPersonalUseAuthorized=$isPersonalUseAuthorized, isYardMovesAuthorized=$isYardMovesAuthorized, usaHosRuleId=$usaHosRuleId, canadaHosRuleId=$canadaHosRuleId, eldUserName=$eldUserName, changeLogStartTimeList=$changeLogStartTimeList)"
    }

    /**
     * Passes nine values by position, in declaration order, and leaves out changeLogStartTimeList,
     * so the entity holds no start times; any reordering of properties here must match the entity
     * constructor's parameter order.
     */
    fun toEntity(): DriverInCompanyEntity {
        return DriverInCompanyEntity(id, companyId, registrationDate, isExemptEnabled, isPersonalUseAuthorized, isYardMovesAuthorized, usaHosRuleId, canadaHosRuleId, eldUserName)
    }
}
