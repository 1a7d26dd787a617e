package com.galdanor.eld.repository.room

import androidx.room.f_2
import app.hos.usa.UsaCycleRule
import f0.d_2

/**
 * Binds a UsaCycleRule into CycleRule; REPLACE overwrites an existing id.
 */
class CycleRuleInsertionAdapter internal constructor() : f_2<UsaCycleRule>() {
    override fun b(): String = "INSERT OR REPLACE INTO `CycleRule` (`id`,`name`,`description`,`isFederal`,`cycleDayCount`) VALUES (?,?,?,?,?)"

    override fun a(statement: d_2, entity: UsaCycleRule) {
        statement.f(1, entity.id)
        statement.R(2, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.h(3)
        } else {
            statement.R(3, _tmpDescription)
        }
        // The boolean is stored as 1 or 0 because SQLite has no boolean type.
        val _tmp: Int = if (entity.isFederal) 1 else 0
        statement.f(4, _tmp.toLong())
        statement.f(5, entity.cycleDayCount.toLong())
    }
}
