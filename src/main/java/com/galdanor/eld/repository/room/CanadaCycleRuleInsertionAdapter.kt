package com.galdanor.eld.repository.room

import androidx.room.f_2
import canada.rules.CanadaCycleRule2
import f0.d_2

/**
 * Binds a CanadaCycleRule2 row; REPLACE overwrites an existing id.
 */
class CanadaCycleRuleInsertionAdapter internal constructor() : f_2<CanadaCycleRule2>() {
    override fun b(): String = "INSERT OR REPLACE INTO `CanadaCycleRule` (`id`,`name`,`description`,`cycleDayCount`) VALUES (?,?,?,?)"

    override fun a(statement: d_2, entity: CanadaCycleRule2) {
        statement.f(1, entity.id)
        statement.R(2, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.h(3)
        } else {
            statement.R(3, _tmpDescription)
        }
        // The day count is widened to Long for the integer binding.
        statement.f(4, entity.cycleDayCount.toLong())
    }
}
