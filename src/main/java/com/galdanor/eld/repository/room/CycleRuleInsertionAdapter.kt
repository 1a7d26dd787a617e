/*
 * Writes UsaCycleRule objects into the CycleRule table through a REPLACE insert whose five
 * parameters are bound in column order.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import app.hos.usa.UsaCycleRule
import androidx.sqlite.SQLiteStatement

class CycleRuleInsertionAdapter internal constructor() : EntityInsertAdapter<UsaCycleRule>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `CycleRule` (`id`,`name`,`description`,`isFederal`,`cycleDayCount`) VALUES (?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: UsaCycleRule) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDescription)
        }
        // SQLite has no separate boolean type, so isFederal is stored as an integer; true is
        // written as 1 and false as 0.
        val _tmp: Int = if (entity.isFederal) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.cycleDayCount.toLong())
    }
}
