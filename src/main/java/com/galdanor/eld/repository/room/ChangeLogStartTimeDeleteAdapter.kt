/*
 * Supplies Room with the statement that deletes one ChangeLogStartTime row by its primary key. The
 * entity's id is bound as the only parameter, and no other field is read.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.ChangeLogStartTime2

class ChangeLogStartTimeDeleteAdapter : EntityDeleteOrUpdateAdapter<ChangeLogStartTime2>() {
    override fun createQuery(): String {
        return "DELETE FROM `ChangeLogStartTime` WHERE `id` = ?"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: ChangeLogStartTime2
    ) {
        statement.bindLong(1, entity.id)
    }
}
