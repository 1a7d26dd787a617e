package com.galdanor.eld.repository.room

import androidx.room.e_2
import f0.d_2
import app.eld.model.ChangeLogStartTime2

class ChangeLogStartTimeDeleteAdapter : e_2<ChangeLogStartTime2>() {
    override fun b(): String {
        // Matches on id alone, so the other fields of the entity do not affect which row is
        // deleted.
        return "DELETE FROM `ChangeLogStartTime` WHERE `id` = ?"
    }

    override fun a(
        statement: d_2,
        entity: ChangeLogStartTime2
    ) {
        statement.f(1, entity.id)
    }
}
