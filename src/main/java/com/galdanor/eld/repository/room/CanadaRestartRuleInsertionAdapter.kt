package com.galdanor.eld.repository.room

import androidx.room.f_2
import canada.rules.CanadaRestartRule2
import f0.d_2

/**
 * Binds a CanadaRestartRule2 row; a row with an existing id is replaced.
 */
class CanadaRestartRuleInsertionAdapter internal constructor() : f_2<CanadaRestartRule2>() {
    override fun b(): String = "INSERT OR REPLACE INTO `CanadaRestartRule` (`id`,`name`,`description`) VALUES (?,?,?)"

    override fun a(statement: d_2, entity: CanadaRestartRule2) {
        statement.f(1, entity.id)
        statement.R(2, entity.name)
        val _tmpDescription: String? = entity.description
        // A null description is stored as SQL NULL.
        if (_tmpDescription == null) {
            statement.h(3)
        } else {
            statement.R(3, _tmpDescription)
        }
    }
}
