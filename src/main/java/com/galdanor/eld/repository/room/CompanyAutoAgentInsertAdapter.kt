/*
 * Supplies Room with an insert-or-replace statement for CompanyAutoAgent rows. The text
 * autoAgentId is bound first and companyId second, following the column list, so a conflicting row
 * is replaced rather than aborting.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import app.autoagent.CompanyAutoAgent
import androidx.sqlite.SQLiteStatement

class CompanyAutoAgentInsertAdapter : EntityInsertAdapter<CompanyAutoAgent>() {
    override fun createQuery() = "INSERT OR REPLACE INTO `CompanyAutoAgent` (`autoAgentId`,`companyId`) VALUES (?,?)"

    override fun bind(
        statement: SQLiteStatement,
        entity: CompanyAutoAgent
    ) {
        statement.bindText(1, entity.autoAgentId)
        statement.bindLong(2, entity.companyId)
    }
}
