/*
 * Stores a Document2 as a row of the Document table. bind fills the eight placeholders of
 * createQuery in column order. INSERT OR REPLACE means that when a row conflicts on a unique or
 * primary key, that row is replaced rather than the insert failing.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.Document2

/**
 * Binds a Document2 to the statement from createQuery(); parameter indexes match the column list order,
 * starting at 1.
 */
class DocumentInsertAdapter internal constructor() : EntityInsertAdapter<Document2>()
{
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `Document` (`id`,`driverId`,`companyId`,`logId`,`name`,`creationDate`,`size`,`url`) VALUES (?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Document2) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.driverId)
        statement.bindLong(3, entity.companyId)
        statement.bindLong(4, entity.logId)
        statement.bindText(5, entity.name)
        statement.bindLong(6, entity.creationDate)
        statement.bindLong(7, entity.size)
        // url is the only nullable column here, so an absent url binds SQL NULL at index 8 instead
        // of text.
        val _tmpUrl = entity.url
        if (_tmpUrl == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpUrl)
        }
    }

}
