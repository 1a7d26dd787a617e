/*
 * Writes UsaCargoType objects into the CargoType table, whose name differs from the entity class,
 * replacing any row with the same id.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import app.hos.usa.UsaCargoType
import androidx.sqlite.SQLiteStatement

class CargoTypeInsertionAdapter internal constructor() : EntityInsertAdapter<UsaCargoType>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `CargoType` (`id`,`name`,`description`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: UsaCargoType) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // A null description is bound as SQL NULL, so the column stays empty instead of holding
        // text.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDescription)
        }
    }
}
