/*
 * Inserts an EldPhoto into the Photo table, binding uuid, dateTime and link to the three
 * placeholders in order. A row that clashes on a unique key is replaced.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.eld.model.EldPhoto

class PhotoInsertAdapter internal constructor() : EntityInsertAdapter<EldPhoto>() {
	override fun createQuery(): String = "INSERT OR REPLACE INTO `Photo` (`uuid`,`_dateTime`,`link`) VALUES (?,?,?)"

	override fun bind(statement: SQLiteStatement, entity: EldPhoto) {
		statement.bindText(1, entity.uuid)
		statement.bindLong(2, entity.dateTime)
		statement.bindText(3, entity.link)
	}
}
