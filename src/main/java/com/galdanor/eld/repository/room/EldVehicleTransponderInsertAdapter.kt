/*
 * Writes one EldVehicleTransponder link row, binding the vehicle id and then the transponder id in
 * column order. A row that clashes on a unique key is replaced instead of failing.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import eld.vehicle.EldVehicleTransponder

class EldVehicleTransponderInsertAdapter internal constructor() : EntityInsertAdapter<EldVehicleTransponder>() {
	override fun createQuery(): String = "INSERT OR REPLACE INTO `EldVehicleTransponder` (`eldVehicleId`,`transponderId`) VALUES (?,?)"

	override fun bind(statement: SQLiteStatement, entity: EldVehicleTransponder) {
		statement.bindLong(1, entity.eldVehicleId)
		statement.bindLong(2, entity.transponderId)
	}
}
