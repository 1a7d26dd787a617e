/*
 * Deletes the Log row matched on id, driverId and companyId together. A row that differs in any of
 * the three is kept, and when nothing matches, nothing is deleted.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.EventDraft

class LogDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<EventDraft>() {
    /**
     * The WHERE order fixes bind indexes 1 to 3, so the two must change together.
     */
    override fun createQuery(): String = "DELETE FROM `Log` WHERE `id` = ? AND `driverId` = ? " +
            "AND `companyId` = ?"

    /**
     * Key values come from id, driverId and companyId, in that order.
     */
    override fun bind(statement: SQLiteStatement, entity: EventDraft) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.driverId)
        statement.bindLong(3, entity.companyId)
    }
}
