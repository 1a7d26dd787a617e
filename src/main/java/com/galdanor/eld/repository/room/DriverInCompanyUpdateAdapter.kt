/*
 * Supplies Room with an update that rewrites every DriverInCompany column for the row found by the
 * composite key of id and companyId, aborting on a constraint conflict. Values are bound the same
 * way as in the insert adapter.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.DriverInCompanyEntity

class DriverInCompanyUpdateAdapter : EntityDeleteOrUpdateAdapter<DriverInCompanyEntity>() {
    override fun createQuery(): String {
        return "UPDATE OR ABORT `DriverInCompany` SET `id` = ?,`companyId` = ?,`registrationDate` = ?,`isExemptEnabled` = ?,`isPersonalUseAuthorized` = ?,`isYardMovesAuthorized` = ?,`usaHosRuleId` = ?,`canadaHosRuleId` = ?,`eldUserName` = ? WHERE `id` = ? AND `companyId` = ?"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: DriverInCompanyEntity
    ) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.companyId)
        statement.bindLong(3, entity.registrationDate)
        // Flags are stored as 1 or 0, matching what the insert adapter writes.
        val tmp1 = if (entity.isExemptEnabled) 1 else 0
        statement.bindLong(4, tmp1.toLong())
        val tmp2 = if (entity.isPersonalUseAuthorized) 1 else 0
        statement.bindLong(5, tmp2.toLong())
        val tmp3 = if (entity.isYardMovesAuthorized) 1 else 0
        statement.bindLong(6, tmp3.toLong())
        val tmpUsaHosRuleId = entity.usaHosRuleId
        // A missing rule id clears the column to NULL rather than leaving the old value.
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
        statement.bindText(9, entity.eldUserName)
        // Parameters 10 and 11 fill the WHERE clause with the same id and companyId, so the key
        // columns keep their values. When no row has that key, the count is 0 and DriverCompanyDao
        // inserts instead.
        statement.bindLong(10, entity.id)
        statement.bindLong(11, entity.companyId)
    }
}
