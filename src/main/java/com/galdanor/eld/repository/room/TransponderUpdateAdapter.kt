/*
 * Updates the Transponder row whose id matches, binding the id twice, as the SET value and as the
 * WHERE key, so the id itself stays unchanged. A constraint conflict aborts the statement.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import eld.vehicle.Transponder

class TransponderUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<Transponder>() {
	override fun createQuery(): String {
		return "UPDATE OR ABORT `Transponder` SET `id` = ?,`name` = ?,`sortOrder` = ? WHERE `id` = ?"
	}

	override fun bind(statement: SQLiteStatement, entity: Transponder) {
		statement.bindLong(1, entity.id)
		statement.bindText(2, entity.name)
		statement.bindLong(3, entity.sortOrder.toLong())
		statement.bindLong(4, entity.id)
	}

}
