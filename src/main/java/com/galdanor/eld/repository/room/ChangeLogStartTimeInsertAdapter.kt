/*
 * Supplies Room with an insert-or-replace statement for ChangeLogStartTime rows. All six fields
 * are bound as integers in the order of the column list, so a row whose id is already stored is
 * overwritten instead of failing.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.ChangeLogStartTime2

class ChangeLogStartTimeInsertAdapter : EntityInsertAdapter<ChangeLogStartTime2>() {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `ChangeLogStartTime` (`id`,`requestDateTime`,`driverId`,`companyId`,`logStartTime`,`nearestLogStartDateTime`) VALUES (?,?,?,?,?,?)"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: ChangeLogStartTime2
    ) {
        // Parameter indexes start at 1 and must follow the column order in createQuery; moving a
        // column without renumbering writes values into the wrong fields.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.requestDateTime)
        statement.bindLong(3, entity.driverId)
        statement.bindLong(4, entity.companyId)
        statement.bindLong(5, entity.logStartTime)
        statement.bindLong(6, entity.nearestLogStartDateTime)
    }
}
