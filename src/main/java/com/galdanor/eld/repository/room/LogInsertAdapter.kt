package com.galdanor.eld.repository.room

import androidx.room.f_2
import f0.d_2
import app.eld.model.EventDraft

/**
 * Binds an EventDraft into the Log table; entity fields map to columns by position, so field i
 * fills the i-th listed column.
 */
class LogInsertAdapter internal constructor() : f_2<EventDraft>() {
    /**
     * OR ABORT makes a duplicate key fail the statement instead of replacing the existing row.
     */
    override fun b(): String = "INSERT OR ABORT INTO `Log` (`id`,`driverId`,`companyId`," +
            "`webId`,`startDateTime`,`endDateTime`,`terminalTimeZoneId`,`trailerNumbers`," +
            "`shippingDocumentNumber`,`prevDutyStatusEventId`,`prevSpecialStatusEventId`," +
            "`editSuggestionId`,`isCertified`,`certificationVersion`,`changeVersion`,`isSynced`," +
            "`syncTimestamp`,`logInfoVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun a(statement: d_2, entity: EventDraft) {
        statement.f(1, entity.id)
        statement.f(2, entity.sourceId)
        statement.f(3, entity.createdAt)
        // Each nullable field binds SQL NULL through h when absent, otherwise its value at the
        // same index.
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
        // Booleans are stored as 1 or 0 integers, so isFlagged true binds 1 to isCertified.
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
        // isClosed fills the isSynced column as 1 or 0.
        val _tmp_1 = if (entity.isClosed) 1 else 0
        statement.f(16, _tmp_1.toLong())
        val _tmpOwnerId = entity.ownerId
        if (_tmpOwnerId == null) {
            statement.h(17)
        } else {
            statement.f(17, _tmpOwnerId)
        }
        // Index 18 is the last placeholder; adding a column means extending both the SQL and these
        // bindings.
        statement.f(18, entity.priority)
    }
}
