/*
 * Rewrites an existing Log row from an EventDraft. Indexes 1 to 18 set every column exactly as the
 * insert adapter binds them, and 19 to 21 repeat id, driverId and companyId to find the row.
 * Because the key is written back with the values it was matched on, the row keeps its key, and a
 * draft with no matching row changes nothing. UPDATE OR ABORT fails the statement on a constraint
 * conflict.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.EventDraft

class LogUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<EventDraft>() {
    /**
     * The SET order must match bind indexes 1 to 18, and the WHERE order must match indexes 19 to
     * 21.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `Log` SET `id` = ?,`driverId` = ?," +
            "`companyId` = ?,`webId` = ?,`startDateTime` = ?,`endDateTime` = ?," +
            "`terminalTimeZoneId` = ?,`trailerNumbers` = ?,`shippingDocumentNumber` = ?," +
            "`prevDutyStatusEventId` = ?,`prevSpecialStatusEventId` = ?,`editSuggestionId` = ?," +
            "`isCertified` = ?,`certificationVersion` = ?,`changeVersion` = ?,`isSynced` = ?," +
            "`syncTimestamp` = ?,`logInfoVersion` = ? WHERE `id` = ? AND `driverId` = ? AND " +
            "`companyId` = ?"

    override fun bind(statement: SQLiteStatement, entity: EventDraft) {
        // For a draft with id 7, driverId 3 and companyId 2, indexes 1 to 3 and 19 to 21 both
        // receive 7, 3 and 2.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.driverId)
        statement.bindLong(3, entity.companyId)
        val _tmpWebId = entity.webId
        if (_tmpWebId == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpWebId)
        }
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
        // isCertified true binds 1 at index 13, and false binds 0.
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
        // isSynced follows the same 1 or 0 rule at index 16.
        val _tmp_1 = if (entity.isSynced) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmpSyncTimestamp = entity.syncTimestamp
        if (_tmpSyncTimestamp == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpSyncTimestamp)
        }
        statement.bindLong(18, entity.logInfoVersion)
        // These repeat the key so that the WHERE clause targets the same row whose columns were
        // set above.
        statement.bindLong(19, entity.id)
        statement.bindLong(20, entity.driverId)
        statement.bindLong(21, entity.companyId)
    }
}
