/*
 * Supplies the insert statement for an EditSuggestion row and binds the entity's nine fields to
 * its nine placeholders in column order.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.DriverEldBatch

class EditSuggestionInsertAdapter : EntityInsertAdapter<DriverEldBatch>() {
    /**
     * With OR REPLACE, a row that already has the same id is replaced rather than causing a
     * conflict error.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `EditSuggestion` (`id`,`companyId`,`firstDriverId`," +
            "`secondDriverId`,`firstDriverAccepted`,`secondDriverAccepted`,`creatorName`," +
            "`creatorEldUserId`,`creationDateTime`) VALUES (?,?,?,?,?,?,?,?,?)"

    /**
     * Placeholder indexes are 1-based and follow the column list, so index 3 is firstDriverId;
     * null optional fields bind NULL, and booleans are stored as 1 or 0, for example
     * firstDriverAccepted true binds 1.
     */
    override fun bind(statement: SQLiteStatement, entity: DriverEldBatch) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.companyId)
        entity.firstDriverId?.let { statement.bindLong(3, it) } ?: statement.bindNull(3)
        entity.secondDriverId?.let { statement.bindLong(4, it) } ?: statement.bindNull(4)
        statement.bindLong(5, if (entity.firstDriverAccepted) 1L else 0L)
        statement.bindLong(6, if (entity.secondDriverAccepted) 1L else 0L)
        entity.creatorName?.let { statement.bindText(7, it) } ?: statement.bindNull(7)
        statement.bindText(8, entity.creatorEldUserId)
        statement.bindLong(9, entity.creationDateTime)
    }
}
