/*
 * Inserts a Transponder with its id, name and sortOrder, converting sortOrder to Long for binding.
 * A clashing row is replaced instead of raising a conflict.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import eld.vehicle.Transponder

class TransponderInsertAdapter internal constructor() : EntityInsertAdapter<Transponder>() {
	override fun createQuery(): String = "INSERT OR REPLACE INTO `Transponder` (`id`,`name`,`sortOrder`) VALUES (?,?,?)"

	override fun bind(statement: SQLiteStatement, entity: Transponder) {
		statement.bindLong(1, entity.id)
		statement.bindText(2, entity.name)
		statement.bindLong(3, entity.sortOrder.toLong())
	}
}
