/*
 * Tells Room how to write a CanadaCycleRule: createQuery supplies the insert statement and bind
 * fills its four parameters from one entity.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import canada.rules.CanadaCycleRule
import androidx.sqlite.SQLiteStatement

/**
 * Binds a CanadaCycleRule row; REPLACE overwrites an existing id.
 */
class CanadaCycleRuleInsertionAdapter internal constructor() : EntityInsertAdapter<CanadaCycleRule>() {
    /**
     * Placeholder positions 1 to 4 follow this column list, so any change to the columns must be
     * mirrored in bind.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `CanadaCycleRule` (`id`,`name`,`description`,`cycleDayCount`) VALUES (?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: CanadaCycleRule) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // A null description is stored as SQL NULL, because bindText accepts only a non-null
        // String.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDescription)
        }
        statement.bindLong(4, entity.cycleDayCount.toLong())
    }
}
