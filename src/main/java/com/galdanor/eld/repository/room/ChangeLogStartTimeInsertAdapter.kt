package com.galdanor.eld.repository.room

import androidx.room.f_2
import f0.d_2
import app.eld.model.ChangeLogStartTime2

/**
 * Binds all six columns in the order listed in the statement; REPLACE overwrites a row with the
 * same key.
 */
class ChangeLogStartTimeInsertAdapter : f_2<ChangeLogStartTime2>() {
    override fun b(): String {
        return "INSERT OR REPLACE INTO `ChangeLogStartTime` (`id`,`requestDateTime`,`driverId`,`companyId`,`logStartTime`,`nearestLogStartDateTime`) VALUES (?,?,?,?,?,?)"
    }

    override fun a(
        statement: d_2,
        entity: ChangeLogStartTime2
    ) {
        statement.f(1, entity.id)
        statement.f(2, entity.requestDateTime)
        statement.f(3, entity.driverId)
        statement.f(4, entity.companyId)
        statement.f(5, entity.logStartTime)
        statement.f(6, entity.nearestLogStartDateTime)
    }
}
