/*
 * Persists EldTimezone and TimezoneRule rows through Room and exposes them as suspend, RxJava and
 * blocking calls. Each write runs in a write transaction through performBlocking, while reads use
 * read-only connections. observeTimezones also holds a transaction, so its timezone query and the
 * rule query that follows see the same data. The shared RepositoryTypeConverter turns a timezone's
 * Country into the text of the country column and back, and both directions throw if the converter
 * yields null. Rules are tied to timezones only by their timezoneId value, which observeTimezones
 * uses to group rules under each zone.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import com.galdanor.eld.repository.Country
import app.converter.RepositoryTypeConverter
import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import kotlin.reflect.KClass
import androidx.sqlite.SQLiteStatement
import io.reactivex.Single

/**
 * Room DAO for the Timezone and TimezoneRule tables; every write runs inside a database
 * transaction opened by performBlocking.
 */
class TimezoneRoomDao(private val database: RoomDatabase) : ZoneRuleReplacer() {
    /**
     * One converter instance serves both the write adapters and the read methods, so both sides
     * use the same Country text mapping.
     */
    private val converter = RepositoryTypeConverter()
    private val timezoneInsertionAdapter: EntityInsertAdapter<EldTimezone>
    private val timezoneRuleInsertionAdapter: EntityInsertAdapter<TimezoneRule>
    private val timezoneUpdateAdapter: EntityDeleteOrUpdateAdapter<EldTimezone>

    init {
        // The insert uses ABORT, so a timezone whose id already exists makes the statement fail
        // and the surrounding transaction roll back, rather than overwriting the row.
        timezoneInsertionAdapter = object : EntityInsertAdapter<EldTimezone>() {
            override fun createQuery(): String = "INSERT OR ABORT INTO `Timezone` (`id`,`name`,`description`,`country`) VALUES (?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: EldTimezone) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpDescription)
                }
                // The !! turns a null conversion result into a NullPointerException before
                // anything is bound to the country column.
                statement.bindText(4, converter.countryToString(entity.country)!!)
            }
        }
        // Rules use REPLACE, so saving a rule with an existing id overwrites it; this lets
        // saveRules be called again with the same rules.
        timezoneRuleInsertionAdapter = object : EntityInsertAdapter<TimezoneRule>() {
            override fun createQuery(): String = "INSERT OR REPLACE INTO `TimezoneRule` (`id`,`timezoneId`,`transitionStartTime`,`transitionEndTime`,`standardOffset`,`daylightOffset`) VALUES (?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: TimezoneRule) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.timezoneId)
                statement.bindLong(3, entity.transitionStartTime)
                statement.bindLong(4, entity.transitionEndTime)
                statement.bindLong(5, entity.standardOffset.toLong())
                statement.bindLong(6, entity.daylightOffset.toLong())
            }
        }
        // Updates the row matched by the entity's own id; id is written back unchanged because
        // parameters 1 and 5 bind the same value.
        timezoneUpdateAdapter = object : EntityDeleteOrUpdateAdapter<EldTimezone>() {
            override fun createQuery(): String = "UPDATE OR ABORT `Timezone` SET `id` = ?,`name` = ?,`description` = ?,`country` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: EldTimezone) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpDescription)
                }
                statement.bindText(4, converter.countryToString(entity.country)!!)
                statement.bindLong(5, entity.id)
            }
        }
    }

    /**
     * Suspending read of every timezone row, run without a transaction because it is a single
     * query; the lowercase table name matches Timezone because SQLite compares identifiers
     * case-insensitively.
     */
    override suspend fun getAllTimezones(): List<EldTimezone> {
        return performSuspending(database, true, false) {
            val _sql: String = "select * from timezone"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
                val _result: MutableList<EldTimezone> = mutableListOf<EldTimezone>()
                while (_stmt.step()) {
                    val _item: EldTimezone
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_cursorIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpCountry: Country
                    val _tmp: String
                    _tmp = _stmt.getText(_cursorIndexOfCountry)
                    // If parseCountry returns null for the stored text, this throws and aborts the
                    // whole read rather than skipping the row.
                    _tmpCountry = converter.parseCountry(_tmp)!!
                    _item = EldTimezone(_tmpId,_tmpName,_tmpDescription,_tmpCountry)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the timezone query twice over one statement. The first pass collects each id as a key
     * with an empty list, and one batched query then loads the rules into those lists. The second
     * pass builds a TimezoneRules for each row from the filled lists. The read runs in a
     * transaction, so both passes and the rule query read the same data.
     */
    override fun observeTimezones(): Single<List<TimezoneRules>> {
        return RxRoom.createSingle(database, true, true) { _connection ->
            val _sql: String = "select * from timezone"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
                val _collectionItem: androidx.collection.LongSparseArray<MutableList<TimezoneRule>> = androidx.collection.LongSparseArray<MutableList<TimezoneRule>>()
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_cursorIndexOfId)
                    // A repeated id is stored as a key only once, so its rules are fetched once
                    // and the same list is shared by every row with that id.
                    if (!_collectionItem.containsKey(_key)) {
                        _collectionItem.put(_key, mutableListOf<TimezoneRule>())
                    }
                }
                // reset rewinds the statement so the second step loop starts again at the first
                // row.
                _stmt.reset()
                loadRulesForTimezones(_connection, _collectionItem)
                val _result: MutableList<TimezoneRules> = mutableListOf<TimezoneRules>()
                while (_stmt.step()) {
                    val _item: TimezoneRules
                    val _tmpTimezone: EldTimezone
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_cursorIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpCountry: Country
                    val _tmp: String
                    _tmp = _stmt.getText(_cursorIndexOfCountry)
                    _tmpCountry = converter.parseCountry(_tmp)!!
                    _tmpTimezone = EldTimezone(_tmpId,_tmpName,_tmpDescription,_tmpCountry)
                    val _tmpRulesCollection: MutableList<TimezoneRule>
                    val _tmpKey: Long
                    _tmpKey = _stmt.getLong(_cursorIndexOfId)
                    // Each id seen in the first pass has a key, so a missing list would mean the
                    // second pass returned a row that the first did not.
                    _tmpRulesCollection = _collectionItem.get(_tmpKey) ?: error("Required value was null.")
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
     * Deletes every TimezoneRule whose id is not in exceptIds, binding one placeholder per id; for
     * example, [4, 9] builds "not in (?,?)" and keeps only rules 4 and 9. An empty list gives "not
     * in ()", which SQLite accepts and treats as true for every row, so all rules are deleted. The
     * SQL is built before the transaction because it depends only on the list size.
     */
    override fun deleteRuleIds(exceptIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("delete from timezonerule where id not in (")
        val _inputSize: Int = exceptIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in exceptIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

    /**
     * count(*) always yields exactly one non-null row, so the result is the number of timezone
     * rows, 0 for an empty table.
     */
    override fun countRemaining(): Single<Int> {
        return RxRoom.createSingle(database, true, false) { _connection ->
            val _sql: String = "select count(*) from timezone"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int?
                if (_stmt.step()) {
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

    /**
     * Wraps the base-class sync in a write transaction opened here.
     */
    override fun syncZonesAndRules(zones: List<EldTimezone>, rules: List<TimezoneRule>) {
        performBlocking(database, false, true) {
            super.syncZonesAndRules(zones, rules)
            Unit
        }
    }

    /**
     * Inserts the timezone with the ABORT adapter, so calling it with an id that already exists
     * throws instead of replacing the row.
     */
    override fun resetZone(data: EldTimezone) {
        performBlocking(database, false, true) {
            timezoneInsertionAdapter.insert(it, data)
            Unit
        }
    }

    /**
     * Writes the whole list in one transaction with the REPLACE adapter; an empty list writes
     * nothing.
     */
    override fun saveRules(list: List<TimezoneRule>) {
        performBlocking(database, false, true) {
            timezoneRuleInsertionAdapter.insert(it, list)
            Unit
        }
    }

    /**
     * Runs the UPDATE for data and returns how many rows it changed, for example 1 when one row
     * has data.id and 0 when none does, so a caller can tell whether the zone is stored.
     */
    override fun getZoneStatus(data: EldTimezone): Int {
        val _result: Int
        _result = performBlocking(database, false, true) { _connection -> timezoneUpdateAdapter.handle(_connection, data) } as Int
        return _result
    }

    // Fills the rule lists of the map with the TimezoneRule rows of the keyed timezone ids;
    // maps above 999 keys are fetched in chunks.
    private fun loadRulesForTimezones(_connection: androidx.sqlite.SQLiteConnection, _map: androidx.collection.LongSparseArray<MutableList<TimezoneRule>>) {
        // An empty map needs no query, because no list exists to fill.
        if (_map.isEmpty()) {
            return
        }
        // 999 is SQLite's long-standing default limit on bound parameters per statement, so a
        // larger map is split into smaller maps and this method is called again for each one.
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, true) { _tmpMap -> loadRulesForTimezones(_connection, _tmpMap) }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`timezoneId`,`transitionStartTime`,`transitionEndTime`,`standardOffset`,`daylightOffset` FROM `TimezoneRule` WHERE `timezoneId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Keys are bound in the map's order starting at index 1, one for each placeholder appended
        // above.
        for (_tmpIndex: Int in 0..< _map.size()) {
            _stmt.bindLong(_argIndex, _map.keyAt(_tmpIndex))
            _argIndex++
        }
        try {
            // The key column is looked up by name; if it is absent, the method returns with every
            // list left empty, and finally still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "timezoneId")
            if (_itemKeyIndex == -1) {
                return
            }
            // These positions follow the explicit column order of the SELECT above, so they need
            // no lookup by name.
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfTimezoneId: Int = 1
            val _cursorIndexOfTransitionStartTime: Int = 2
            val _cursorIndexOfTransitionEndTime: Int = 3
            val _cursorIndexOfStandardOffset: Int = 4
            val _cursorIndexOfDaylightOffset: Int = 5
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                val _tmpRelation: MutableList<TimezoneRule>? = _map.get(_tmpKey)
                // Rows are appended only to lists present in the map; when the fetch is chunked,
                // each call sees just its own chunk of keys.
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
                    // toInt keeps only the low 32 bits, so the offsets read back correctly only
                    // while they fit in an Int, as they did when bound.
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
        /**
         * Declares no converter classes; this DAO calls its own RepositoryTypeConverter instance
         * directly instead.
         */
        fun getTypeConverters(): List<KClass<*>> {
            return emptyList<KClass<*>>()
        }
    }
}
