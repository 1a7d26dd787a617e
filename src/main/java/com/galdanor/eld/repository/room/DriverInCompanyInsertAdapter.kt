/*
 * Supplies Room with an insert statement for DriverInCompany rows that aborts on a constraint
 * conflict. Nine parameters are bound in column order: numeric fields as integers, flags as 0 or
 * 1, nullable rule ids as NULL when absent, and the user name as text.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.DriverInCompanyEntity

class DriverInCompanyInsertAdapter : EntityInsertAdapter<DriverInCompanyEntity>() {
    override fun createQuery(): String {
        return "INSERT OR ABORT INTO `DriverInCompany` (`id`,`companyId`,`registrationDate`,`isExemptEnabled`,`isPersonalUseAuthorized`,`isYardMovesAuthorized`,`usaHosRuleId`,`canadaHosRuleId`,`eldUserName`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: DriverInCompanyEntity
    ) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.companyId)
        statement.bindLong(3, entity.registrationDate)
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false.
        val tmp1 = if (entity.isExemptEnabled) 1 else 0
        statement.bindLong(4, tmp1.toLong())
        val tmp2 = if (entity.isPersonalUseAuthorized) 1 else 0
        statement.bindLong(5, tmp2.toLong())
        val tmp3 = if (entity.isYardMovesAuthorized) 1 else 0
        statement.bindLong(6, tmp3.toLong())
        val tmpUsaHosRuleId = entity.usaHosRuleId
        // A missing rule id becomes SQL NULL, not 0, so an absent rule cannot be read back as a
        // rule with id 0.
        if (tmpUsaHosRuleId == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, tmpUsaHosRuleId)
        }
        val tmpCanadaHosRuleId = entity.canadaHosRuleId
        if (tmpCanadaHosRuleId == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, tmpCanadaHosRuleId)
        }
        // bindText takes a non-null value here, so eldUserName must be present.
        statement.bindText(9, entity.eldUserName)
    }
}
