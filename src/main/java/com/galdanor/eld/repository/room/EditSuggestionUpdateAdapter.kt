/*
 * Supplies the update statement for an EditSuggestion row, binding the nine column values and then
 * the id again as the WHERE key.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.DriverEldBatch

class EditSuggestionUpdateAdapter : EntityDeleteOrUpdateAdapter<DriverEldBatch>() {
    /**
     * OR ABORT makes a constraint conflict fail the statement, and the id column is set to the
     * same value used in the WHERE clause.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `EditSuggestion` SET `id` = ?,`companyId` = ?,`firstDriverId` = ?," +
            "`secondDriverId` = ?,`firstDriverAccepted` = ?,`secondDriverAccepted` = ?," +
            "`creatorName` = ?,`creatorEldUserId` = ?,`creationDateTime` = ? WHERE `id` = ?"

    /**
     * Indexes 1 to 9 bind in the same order and with the same NULL and 1 or 0 handling as the
     * insert adapter.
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
        // The tenth placeholder is the WHERE id; it uses the same value as index 1, so the row
        // keeps its key.
        statement.bindLong(10, entity.id)
    }
}
