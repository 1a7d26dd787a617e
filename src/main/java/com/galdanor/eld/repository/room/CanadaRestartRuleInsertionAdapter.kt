/*
 * Tells Room how to write a CanadaRestartRule: bind fills the three parameters of the REPLACE
 * insert from one entity.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import canada.rules.CanadaRestartRule
import androidx.sqlite.SQLiteStatement

/**
 * Binds a CanadaRestartRule row; a row with an existing id is replaced.
 */
class CanadaRestartRuleInsertionAdapter internal constructor() : EntityInsertAdapter<CanadaRestartRule>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `CanadaRestartRule` (`id`,`name`,`description`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: CanadaRestartRule) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // description is the only nullable column here, so it alone can take the bindNull branch.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDescription)
        }
    }
}
