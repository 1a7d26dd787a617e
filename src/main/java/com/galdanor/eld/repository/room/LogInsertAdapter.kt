/*
 * Inserts an EventDraft as a new row of the Log table. bind fills the 18 placeholders of
 * createQuery in column order, binding SQL NULL for absent optional fields and 1 or 0 for
 * booleans. INSERT OR ABORT makes a constraint conflict, such as an existing key, fail the
 * statement instead of replacing the row as the Document adapter does.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.EventDraft

class LogInsertAdapter internal constructor() : EntityInsertAdapter<EventDraft>() {
    /**
     * Each column's position in this list is its bind index, so adding a column means adding a
     * placeholder and a bind at the matching index.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `Log` (`id`,`driverId`,`companyId`," +
            "`webId`,`startDateTime`,`endDateTime`,`terminalTimeZoneId`,`trailerNumbers`," +
            "`shippingDocumentNumber`,`prevDutyStatusEventId`,`prevSpecialStatusEventId`," +
            "`editSuggestionId`,`isCertified`,`certificationVersion`,`changeVersion`,`isSynced`," +
            "`syncTimestamp`,`logInfoVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: EventDraft) {
        // Indexes 1 to 3 are the key columns that the delete and update adapters also match on.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.driverId)
        statement.bindLong(3, entity.companyId)
        // Each nullable field binds SQL NULL through bindNull when absent, otherwise its value at the
        // same index.
        val _tmpWebId = entity.webId
        if (_tmpWebId == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpWebId)
        }
        // These three fields are non-null and bind directly, with no null check.
        statement.bindLong(5, entity.startDateTime)
        statement.bindLong(6, entity.endDateTime)
        statement.bindLong(7, entity.terminalTimeZoneId)
        val _tmpTrailerNumbers = entity.trailerNumbers
        if (_tmpTrailerNumbers == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpTrailerNumbers)
        }
        val _tmpShippingDocumentNumber = entity.shippingDocumentNumber
        if (_tmpShippingDocumentNumber == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpShippingDocumentNumber)
        }
        // Both previous-event ids bind as text rather than integers, unlike webId and
        // editSuggestionId.
        val _tmpPrevDutyStatusEventId = entity.prevDutyStatusEventId
        if (_tmpPrevDutyStatusEventId == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpPrevDutyStatusEventId)
        }
        val _tmpPrevSpecialStatusEventId = entity.prevSpecialStatusEventId
        if (_tmpPrevSpecialStatusEventId == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpPrevSpecialStatusEventId)
        }
        val _tmpEditSuggestionId = entity.editSuggestionId
        if (_tmpEditSuggestionId == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, _tmpEditSuggestionId)
        }
        // Booleans are stored as 1 or 0 integers, so isCertified true binds 1 to isCertified.
        val _tmp = if (entity.isCertified) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmpCertificationVersion = entity.certificationVersion
        if (_tmpCertificationVersion == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmpCertificationVersion)
        }
        val _tmpChangeVersion = entity.changeVersion
        if (_tmpChangeVersion == null) {
            statement.bindNull(15)
        } else {
            statement.bindLong(15, _tmpChangeVersion)
        }
        // isSynced fills the isSynced column as 1 or 0.
        val _tmp_1 = if (entity.isSynced) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmpSyncTimestamp = entity.syncTimestamp
        if (_tmpSyncTimestamp == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpSyncTimestamp)
        }
        // Index 18 is the last placeholder, so the number of question marks in createQuery must
        // stay at 18.
        statement.bindLong(18, entity.logInfoVersion)
    }
}
