package com.galdanor.eld.repository.room

import androidx.room.e_2
import f0.d_2
import app.eld.model.DriverInCompanyEntity

class DriverInCompanyUpdateAdapter : e_2<DriverInCompanyEntity>() {
    override fun b(): String {
        // Placeholders 1 to 9 set the new values; 10 and 11 select the row by id and companyId.
        return "UPDATE OR ABORT `DriverInCompany` SET `id` = ?,`companyId` = ?,`registrationDate` = ?,`isExemptEnabled` = ?,`isPersonalUseAuthorized` = ?,`isYardMovesAuthorized` = ?,`usaHosRuleId` = ?,`canadaHosRuleId` = ?,`eldUserName` = ? WHERE `id` = ? AND `companyId` = ?"
    }

    override fun a(
        statement: d_2,
        entity: DriverInCompanyEntity
    ) {
        statement.f(1, entity.id)
        statement.f(2, entity.companyId)
        statement.f(3, entity.registrationDate)
        // Booleans are written as 1 or 0, the same as in the insert adapter.
        val tmp1 = if (entity.exemptEnabled) 1 else 0
        statement.f(4, tmp1.toLong())
        val tmp2 = if (entity.personalUseAuthorized) 1 else 0
        statement.f(5, tmp2.toLong())
        val tmp3 = if (entity.yardMovesAuthorized) 1 else 0
        statement.f(6, tmp3.toLong())
        val tmpUsaHosRuleId = entity.usaHosRuleId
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
        statement.R(9, entity.eldUserName)
        // The WHERE clause uses the entity's own id and companyId, so an entity whose keys have no
        // stored row updates nothing.
        statement.f(10, entity.id)
        statement.f(11, entity.companyId)
    }
}
