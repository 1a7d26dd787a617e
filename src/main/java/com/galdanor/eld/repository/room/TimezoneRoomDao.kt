package com.galdanor.eld.repository.room

import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.e_2
import androidx.room.f_2
import androidx.room.util.a_2
import androidx.room.util.h_2
import androidx.room.util.l_2
import androidx.room.util.p_2
import com.galdanor.eld.repository.Country
import app.converter.RepositoryTypeConverter
import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import d6.b_2
import f0.d_2
import k5.t_2

/**
 * Room DAO for the Timezone and TimezoneRule tables; every write runs inside a database
 * transaction opened by a_2.c.
 */
class TimezoneRoomDao(private val database: RoomDatabase) : ZoneRuleReplacer() {
    private val converter = RepositoryTypeConverter()
    private val timezoneInsertionAdapter: f_2<EldTimezone>
    private val timezoneRuleInsertionAdapter: f_2<TimezoneRule>
    private val timezoneUpdateAdapter: e_2<EldTimezone>

    init {
        timezoneInsertionAdapter = object : f_2<EldTimezone>() {
            // ABORT makes inserting an existing timezone id fail instead of overwriting the row,
            // unlike the rule adapter below.
            override fun b(): String = "INSERT OR ABORT INTO `Timezone` (`id`,`name`,`description`,`country`) VALUES (?,?,?,?)"

            override fun a(statement: d_2, entity: EldTimezone) {
                statement.f(1, entity.id)
                statement.R(2, entity.name)
                val _tmpDescription: String? = entity.description
                // A null description is bound as SQL NULL; name and country are always bound as
                // text.
                if (_tmpDescription == null) {
                    statement.h(3)
                } else {
                    statement.R(3, _tmpDescription)
                }
                statement.R(4, converter.formatCountry(entity.country))
            }
        }
        timezoneRuleInsertionAdapter = object : f_2<TimezoneRule>() {
            // REPLACE lets a rule with an existing id overwrite the earlier row, so saving the
            // same rules twice is idempotent.
            override fun b(): String = "INSERT OR REPLACE INTO `TimezoneRule` (`id`,`timezoneId`,`transitionStartTime`,`transitionEndTime`,`standardOffset`,`daylightOffset`) VALUES (?,?,?,?,?,?)"

            override fun a(statement: d_2, entity: TimezoneRule) {
                statement.f(1, entity.id)
                statement.f(2, entity.timezoneId)
                statement.f(3, entity.transitionStartTime)
                statement.f(4, entity.transitionEndTime)
                // Offsets are Int in the model and widened to Long for binding; reading back
                // narrows them with toInt.
                statement.f(5, entity.standardOffset.toLong())
                statement.f(6, entity.daylightOffset.toLong())
            }
        }
        timezoneUpdateAdapter = object : e_2<EldTimezone>() {
            override fun b(): String = "UPDATE OR ABORT `Timezone` SET `id` = ?,`name` = ?,`description` = ?,`country` = ? WHERE `id` = ?"

            override fun a(statement: d_2, entity: EldTimezone) {
                statement.f(1, entity.id)
                statement.R(2, entity.name)
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.h(3)
                } else {
                    statement.R(3, _tmpDescription)
                }
                statement.R(4, converter.formatCountry(entity.country))
                // The fifth parameter is the WHERE id, so the row is matched by the entity's own
                // id and the id itself is rewritten unchanged.
                statement.f(5, entity.id)
            }
        }
    }

    override suspend fun getAllTimezones(): List<EldTimezone> {
        return a_2.e(database, true, false) {
            val _sql: String = "select * from timezone"
            val _stmt: d_2 = it.O0(_sql)
            try {
                val _cursorIndexOfId: Int = l_2.d(_stmt, "id")
                val _cursorIndexOfName: Int = l_2.d(_stmt, "name")
                val _cursorIndexOfDescription: Int = l_2.d(_stmt, "description")
                val _cursorIndexOfCountry: Int = l_2.d(_stmt, "country")
                val _result: MutableList<EldTimezone> = mutableListOf<EldTimezone>()
                while (_stmt.G0()) {
                    val _item: EldTimezone
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.j0(_cursorIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.j0(_cursorIndexOfDescription)
                    }
                    val _tmpCountry: Country
                    val _tmp: String
                    _tmp = _stmt.j0(_cursorIndexOfCountry)
                    _tmpCountry = converter.parseCountry(_tmp)
                    _item = EldTimezone(_tmpId,_tmpName,_tmpDescription,_tmpCountry)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun observeTimezones(): t_2<List<TimezoneRules>> {
        // The rows are read twice: the first pass collects the timezone ids, the second builds the
        // results once the rules are loaded.
        return RxRoom.a.d(database, true, true) { _connection ->
            val _sql: String = "select * from timezone"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                val _cursorIndexOfId: Int = l_2.d(_stmt, "id")
                val _cursorIndexOfName: Int = l_2.d(_stmt, "name")
                val _cursorIndexOfDescription: Int = l_2.d(_stmt, "description")
                val _cursorIndexOfCountry: Int = l_2.d(_stmt, "country")
                val _collectionItem: androidx.collection.l_2<MutableList<TimezoneRule>> = androidx.collection.l_2<MutableList<TimezoneRule>>()
                while (_stmt.G0()) {
                    val _key: Long
                    _key = _stmt.getLong(_cursorIndexOfId)
                    if (!_collectionItem.d(_key)) {
                        _collectionItem.i(_key, mutableListOf<TimezoneRule>())
                    }
                }
                // Rewinds the statement so the second loop sees the same rows again after the key
                // pass.
                _stmt.reset()
                loadRulesForTimezones(_connection, _collectionItem)
                val _result: MutableList<TimezoneRules> = mutableListOf<TimezoneRules>()
                while (_stmt.G0()) {
                    val _item: TimezoneRules
                    val _tmpTimezone: EldTimezone
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.j0(_cursorIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.j0(_cursorIndexOfDescription)
                    }
                    val _tmpCountry: Country
                    val _tmp: String
                    _tmp = _stmt.j0(_cursorIndexOfCountry)
                    _tmpCountry = converter.parseCountry(_tmp)
                    _tmpTimezone = EldTimezone(_tmpId,_tmpName,_tmpDescription,_tmpCountry)
                    val _tmpRulesCollection: MutableList<TimezoneRule>
                    val _tmpKey: Long
                    _tmpKey = _stmt.getLong(_cursorIndexOfId)
                    // Every id was added to the map in the first pass, so a missing list here
                    // would mean the rows changed between passes.
                    _tmpRulesCollection = _collectionItem.e(_tmpKey) ?: error("Required value was null.")
                    _item = TimezoneRules()
                    _item.timezone = _tmpTimezone
                    _item.rules = _tmpRulesCollection
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * An empty list gives "not in ()", which matches every row and deletes all rules.
     */
    override fun deleteRuleIds(exceptIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("delete from timezonerule where id not in (")
        val _inputSize: Int = exceptIds.size
        p_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        a_2.c(database, false, true) { _connection ->
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in exceptIds) {
                    _stmt.f(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the delete; the statement returns no rows.
                _stmt.G0()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

    override fun countRemaining(): t_2<Int?> {
        return RxRoom.a.d(database, true, false) { _connection ->
            val _sql: String = "select count(*) from timezone"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                val _result: Int?
                if (_stmt.G0()) {
                    val _tmp: Int?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(0).toInt()
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun syncZonesAndRules(zones: List<EldTimezone>, rules: List<TimezoneRule>) {
        a_2.c(database, false, true) {
            // Runs the inherited sync inside one transaction so zones and rules are replaced
            // together or not at all.
            super.syncZonesAndRules(zones, rules)
            Unit
        }
    }

    override fun resetZone(data: EldTimezone) {
        a_2.c(database, false, true) {
            timezoneInsertionAdapter.d(it, data)
            Unit
        }
    }

    override fun saveRules(list: List<TimezoneRule>) {
        a_2.c(database, false, true) {
            timezoneRuleInsertionAdapter.c(it, list)
            Unit
        }
    }

    override fun getZoneStatus(data: EldTimezone): Int {
        val _result: Int
        // The adapter returns the number of rows updated, so zero means no Timezone with that id
        // exists.
        _result = a_2.c(database, false, true) { _connection -> timezoneUpdateAdapter.c(_connection, data) } as Int
        return _result
    }

    // Fills the rule lists of the map with the TimezoneRule rows of the keyed timezone ids;
    // maps above 999 keys are fetched in chunks.
    private fun loadRulesForTimezones(_connection: f0.b_2, _map: androidx.collection.l_2<MutableList<TimezoneRule>>) {
        if (_map.g()) {
            return
        }
        // Large key sets are split and handled recursively, keeping each IN list within the 999
        // bind parameter limit.
        if (_map.n() > 999) {
            h_2.b(_map, true) { _tmpMap -> loadRulesForTimezones(_connection, _tmpMap) }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`timezoneId`,`transitionStartTime`,`transitionEndTime`,`standardOffset`,`daylightOffset` FROM `TimezoneRule` WHERE `timezoneId` IN (")
        val _inputSize: Int = _map.n()
        p_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: d_2 = _connection.O0(_sql)
        var _argIndex: Int = 1
        for (_tmpIndex: Int in 0..< _map.n()) {
            _stmt.f(_argIndex, _map.h(_tmpIndex))
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = l_2.c(_stmt, "timezoneId")
            // Without a timezoneId column nothing can be matched to a key, so the lists stay
            // empty.
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfTimezoneId: Int = 1
            val _cursorIndexOfTransitionStartTime: Int = 2
            val _cursorIndexOfTransitionEndTime: Int = 3
            val _cursorIndexOfStandardOffset: Int = 4
            val _cursorIndexOfDaylightOffset: Int = 5
            while (_stmt.G0()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                val _tmpRelation: MutableList<TimezoneRule>? = _map.e(_tmpKey)
                // Rows whose timezoneId is not a key in the map are skipped.
                if (_tmpRelation != null) {
                    val _item: TimezoneRule
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpTimezoneId: Long
                    _tmpTimezoneId = _stmt.getLong(_cursorIndexOfTimezoneId)
                    val _tmpTransitionStartTime: Long
                    _tmpTransitionStartTime = _stmt.getLong(_cursorIndexOfTransitionStartTime)
                    val _tmpTransitionEndTime: Long
                    _tmpTransitionEndTime = _stmt.getLong(_cursorIndexOfTransitionEndTime)
                    val _tmpStandardOffset: Int
                    _tmpStandardOffset = _stmt.getLong(_cursorIndexOfStandardOffset).toInt()
                    val _tmpDaylightOffset: Int
                    _tmpDaylightOffset = _stmt.getLong(_cursorIndexOfDaylightOffset).toInt()
                    _item =
                        TimezoneRule(_tmpId,_tmpTimezoneId,_tmpTransitionStartTime,_tmpTransitionEndTime,_tmpStandardOffset,_tmpDaylightOffset)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    companion object {
        fun getTypeConverters(): List<b_2<*>> {
            return emptyList<b_2<*>>()
        }
    }
}
