package com.galdanor.eld.repository.room

import androidx.room.e_2
import f0.d_2
import app.eld.model.EventDraft

/**
 * Rewrites every Log column, then locates the row by its old key values in the WHERE clause.
 */
class LogUpdateAdapter internal constructor() : e_2<EventDraft>() {
    override fun b(): String = "UPDATE OR ABORT `Log` SET `id` = ?,`driverId` = ?," +
            "`companyId` = ?,`webId` = ?,`startDateTime` = ?,`endDateTime` = ?," +
            "`terminalTimeZoneId` = ?,`trailerNumbers` = ?,`shippingDocumentNumber` = ?," +
            "`prevDutyStatusEventId` = ?,`prevSpecialStatusEventId` = ?,`editSuggestionId` = ?," +
            "`isCertified` = ?,`certificationVersion` = ?,`changeVersion` = ?,`isSynced` = ?," +
            "`syncTimestamp` = ?,`logInfoVersion` = ? WHERE `id` = ? AND `driverId` = ? AND " +
            "`companyId` = ?"

    /**
     * Indexes 1 to 18 follow the same mapping as the insert adapter; keep the two in step.
     */
    override fun a(statement: d_2, entity: EventDraft) {
        statement.f(1, entity.id)
        statement.f(2, entity.sourceId)
        statement.f(3, entity.createdAt)
        val _tmpParentId = entity.parentId
        if (_tmpParentId == null) {
            statement.h(4)
        } else {
            statement.f(4, _tmpParentId)
        }
        statement.f(5, entity.version)
        statement.f(6, entity.sequence)
        statement.f(7, entity.revision)
        val _tmpLabel = entity.label
        if (_tmpLabel == null) {
            statement.h(8)
        } else {
            statement.R(8, _tmpLabel)
        }
        val _tmpTitle = entity.title
        if (_tmpTitle == null) {
            statement.h(9)
        } else {
            statement.R(9, _tmpTitle)
        }
        val _tmpSummary = entity.summary
        if (_tmpSummary == null) {
            statement.h(10)
        } else {
            statement.R(10, _tmpSummary)
        }
        val _tmpBody = entity.body
        if (_tmpBody == null) {
            statement.h(11)
        } else {
            statement.R(11, _tmpBody)
        }
        val _tmpAmount = entity.amount
        if (_tmpAmount == null) {
            statement.h(12)
        } else {
            statement.f(12, _tmpAmount)
        }
        // Booleans bind as 1 or 0 integers.
        val _tmp = if (entity.isFlagged) 1 else 0
        statement.f(13, _tmp.toLong())
        val _tmpNoteId = entity.noteId
        if (_tmpNoteId == null) {
            statement.h(14)
        } else {
            statement.f(14, _tmpNoteId)
        }
        val _tmpDueTime = entity.dueTime
        if (_tmpDueTime == null) {
            statement.h(15)
        } else {
            statement.f(15, _tmpDueTime)
        }
        val _tmp_1 = if (entity.isClosed) 1 else 0
        statement.f(16, _tmp_1.toLong())
        val _tmpOwnerId = entity.ownerId
        if (_tmpOwnerId == null) {
            statement.h(17)
        } else {
            statement.f(17, _tmpOwnerId)
        }
        statement.f(18, entity.priority)
        // Indexes 19 to 21 repeat the key for the WHERE clause, so the row is found by the
        // entity's current key.
        statement.f(19, entity.id)
        statement.f(20, entity.sourceId)
        statement.f(21, entity.createdAt)
    }
}
