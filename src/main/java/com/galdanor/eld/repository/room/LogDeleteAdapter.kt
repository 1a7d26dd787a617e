package com.galdanor.eld.repository.room

import androidx.room.e_2
import f0.d_2
import app.eld.model.EventDraft

/**
 * Deletes the single Log row matching the three-part key taken from the entity.
 */
class LogDeleteAdapter internal constructor() : e_2<EventDraft>() {
    override fun b(): String = "DELETE FROM `Log` WHERE `id` = ? AND `driverId` = ? " +
            "AND `companyId` = ?"

    /**
     * Key values come from id, sourceId and createdAt, in that order.
     */
    override fun a(statement: d_2, entity: EventDraft) {
        statement.f(1, entity.id)
        statement.f(2, entity.sourceId)
        statement.f(3, entity.createdAt)
    }
}
