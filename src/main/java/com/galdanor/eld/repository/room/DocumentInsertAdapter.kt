package com.galdanor.eld.repository.room

import androidx.room.f_2
import f0.d_2
import model.Document

/**
 * Binds a Document to the statement from b(); parameter indexes match the column list order,
 * starting at 1.
 */
class DocumentInsertAdapter internal constructor() : f_2<Document>()
{
    override fun b(): String {
        return "INSERT OR REPLACE INTO `Document` (`id`,`driverId`,`companyId`,`logId`,`name`,`creationDate`,`size`,`url`) VALUES (?,?,?,?,?,?,?,?)"
    }

    override fun a(statement: d_2, entity: Document) {
        statement.f(1, entity.id)
        statement.f(2, entity.driverId)
        statement.f(3, entity.companyId)
        statement.f(4, entity.logId)
        statement.R(5, entity.name)
        statement.f(6, entity.creationDate)
        statement.f(7, entity.size)
        val _tmpUrl = entity.url
        // A null url is bound as SQL NULL instead of a string.
        if (_tmpUrl == null) {
            statement.h(8)
        } else {
            statement.R(8, _tmpUrl)
        }
    }

}
