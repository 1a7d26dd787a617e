/*
 * Binds an EldVehicleEntity's id to a DELETE on the EldVehicle table, so only the id field decides
 * which row is removed.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import eld.vehicle.EldVehicleEntity

class EldVehicleDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<EldVehicleEntity>() {
	override fun createQuery(): String = "DELETE FROM `EldVehicle` WHERE `id` = ?"

	override fun bind(statement: SQLiteStatement, entity: EldVehicleEntity) {
		statement.bindLong(1, entity.id)
	}
}
