package com.galdanor.eld.repository.room

import androidx.room.f_2
import f0.d_2
import app.eld.model.DriverInCompanyEntity

/**
 * Binds a DriverInCompanyEntity to the insert statement; a row with an existing key aborts instead
 * of being overwritten.
 */
class DriverInCompanyInsertAdapter : f_2<DriverInCompanyEntity>() {
    override fun b(): String {
        return "INSERT OR ABORT INTO `DriverInCompany` (`id`,`companyId`,`registrationDate`,`isExemptEnabled`,`isPersonalUseAuthorized`,`isYardMovesAuthorized`,`usaHosRuleId`,`canadaHosRuleId`,`eldUserName`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    override fun a(
        statement: d_2,
        entity: DriverInCompanyEntity
    ) {
        statement.f(1, entity.id)
        statement.f(2, entity.companyId)
        statement.f(3, entity.registrationDate)
        // Booleans are stored as 1 or 0, since the columns hold integers.
        val tmp1 = if (entity.exemptEnabled) 1 else 0
        statement.f(4, tmp1.toLong())
        val tmp2 = if (entity.personalUseAuthorized) 1 else 0
        statement.f(5, tmp2.toLong())
        val tmp3 = if (entity.yardMovesAuthorized) 1 else 0
        statement.f(6, tmp3.toLong())
        val tmpUsaHosRuleId = entity.usaHosRuleId
        // A null rule id binds SQL NULL rather than a number.
        if (tmpUsaHosRuleId == null) {
            statement.h(7)
        } else {
            statement.f(7, tmpUsaHosRuleId)
        }
        val tmpCanadaHosRuleId = entity.canadaHosRuleId
        if (tmpCanadaHosRuleId == null) {
            statement.h(8)
        } else {
            statement.f(8, tmpCanadaHosRuleId)
        }
        // Placeholder 9 is eldUserName, matching the column order in the statement.
        statement.R(9, entity.eldUserName)
    }
}
