/*
 * Stores and reads two sets of hours-of-service rule tables, a US set and a Canadian set, through
 * Room's connection API on SQLite. Writes go through insert adapters, which spread each entity,
 * nested rule groups included, over the positional parameters of an INSERT OR REPLACE. Reads map
 * result columns back into the same entity types by column name. Clear, insert and replace methods
 * block the caller inside a write transaction, lookups are suspending read-only queries, and the
 * table-size check is an RxJava Single. One RepositoryTypeConverter turns OperatingZone and
 * BreakAlgorithm values into stored text and back, so stored values only match when both
 * directions use it.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import canada.rules.CanadaCycleRule
import canada.rules.CanadaHosRules
import canada.rules.CanadaRestartRule
import canada.rules.DailyParameters2
import canada.rules.DeferralParameters2
import canada.rules.OffDutyInPeriodRule
import canada.rules.OnDutyInPeriodRule
import canada.rules.OnDutySinceOffDutyRule2
import canada.rules.SbRules
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm
import app.converter.RepositoryTypeConverter
import androidx.sqlite.SQLiteStatement
import io.reactivex.Single
import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaHosRules
import app.hos.usa.UsaRestartRule
import app.eld.model.PrevLogData
import database.AppDatabase

/**
 * Room-backed implementation of AbstractRulesDao tied to one RoomDatabase. Each method that
 * prepares a statement closes it in a finally block, so no statement outlives the call even when
 * binding, stepping or row mapping throws. The adapter fields are built once per DAO instance and
 * reused by every call.
 */
public class RoomRulesDao(
    private val __db: RoomDatabase
) : AbstractRulesDao() {

    /**
     * One converter instance is shared by the Canada and US HOS insert adapters and by the
     * readers. The text written for an OperatingZone or a BreakAlgorithm must be text that the
     * matching parse function accepts. If a parse call returns null for stored text, the `!!` that
     * follows it throws NullPointerException and the whole read fails.
     */
    private val converters: RepositoryTypeConverter = RepositoryTypeConverter()

    /**
     * Adapter for UsaCycleRule rows. Within this class only insertUsaCycleRules uses it. On each
     * insert it prepares its statement on the connection passed in, so it holds no connection
     * between calls.
     */
    private val usaCycleRuleInsertion: androidx.room.EntityInsertAdapter<UsaCycleRule> = CycleRuleInsertionAdapter()

    /**
     * Adapter for UsaCargoType rows. Because it is private, insertUsaCargoTypes is its only
     * caller.
     */
    private val usaCargoTypeInsertion: androidx.room.EntityInsertAdapter<UsaCargoType> = CargoTypeInsertionAdapter()

    /**
     * Adapter for UsaRestartRule rows. Because it is private, insertUsaRestartRules is its only
     * caller.
     */
    private val usaRestartRuleInsertion: androidx.room.EntityInsertAdapter<UsaRestartRule> = RestartRuleInsertionAdapter()

    /**
     * Writes one UsaHosRules row for each entity with INSERT OR REPLACE. An entity that conflicts
     * with an existing row on a primary key or unique constraint therefore replaces that row
     * instead of failing. For example, inserting an entity with id 5 twice leaves a single row
     * holding the second entity's values.
     */
    private val usaHosRuleInsertion: androidx.room.EntityInsertAdapter<UsaHosRules> = object : androidx.room.EntityInsertAdapter<UsaHosRules>() {
        // The column list, the placeholders and the bind indices in bind() must stay in the same
        // order: twenty columns, twenty placeholders, bound at positions 1 through 20. Adding a
        // column means adding a placeholder and shifting every later index, or values land in the
        // wrong columns without any error.
        protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UsaHosRules` (`id`,`cycleRuleId`,`cargoTypeId`,`restartRuleId`,`HOSTypeValue`,`HOSCycleDuration`,`HOSShiftDuration`,`HOSDriveDuration`,`HOSBreakDuration`,`HOSCycleDays`,`HOSShiftRestartDuration`,`HOSCycleRestartDuration`,`HOSBreakRestartDuration`,`isHOSCycleRestartEnabled`,`breakAlgorithm`,`isHOSSbEnabled`,`HOSMinSleeperBerth`,`HOSMinOffDuty`,`HOSSbRestoreDuration`,`isSbExcludeLesserIntervalFromShift`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds each field to its one-based position in the column list above. Non-null Int
        // durations are widened with toLong() because the statement binds integers as 64-bit
        // values. Nullable Ints write SQL NULL, so findZoneById and findZoneRuleByKey can read
        // them back as null instead of 0.
        protected override fun bind(statement: SQLiteStatement, entity: UsaHosRules) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.cycleRuleId)
            statement.bindLong(3, entity.cargoTypeId)
            statement.bindLong(4, entity.restartRuleId)
            statement.bindText(5, entity.hosTypeValue)
            statement.bindLong(6, entity.cycleDuration.toLong())
            statement.bindLong(7, entity.shiftDuration.toLong())
            statement.bindLong(8, entity.driveDuration.toLong())
            // Example: breakDuration = null writes NULL into HOSBreakDuration, and breakDuration =
            // 30 writes 30. The readers call isNull before getLong, so the null survives a round
            // trip and does not become 0.
            val _tmpBreakDuration: Int? = entity.breakDuration
            if (_tmpBreakDuration == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, _tmpBreakDuration.toLong())
            }
            statement.bindLong(10, entity.cycleDays.toLong())
            statement.bindLong(11, entity.shiftRestartDuration.toLong())
            statement.bindLong(12, entity.cycleRestartDuration.toLong())
            val _tmpBreakRestartDuration: Int? = entity.breakRestartDuration
            if (_tmpBreakRestartDuration == null) {
                statement.bindNull(13)
            } else {
                statement.bindLong(13, _tmpBreakRestartDuration.toLong())
            }
            // Booleans are stored as integers, true as 1 and false as 0. The readers treat any
            // non-zero value as true, so a stored 2 would also come back as true.
            val _tmp: Int = if (entity.cycleRestartEnabled) 1 else 0
            statement.bindLong(14, _tmp.toLong())
            // The break algorithm is stored as the converter's text. A null result from the
            // converter makes `!!` throw here. Since insertUsaHosRules runs the adapter inside its
            // transaction, that throw rolls back every row of the list, including rows already
            // stepped.
            statement.bindText(15, converters.breakAlgorithmToString(entity.breakAlgorithm)!!)
            val _tmp_1: Int = if (entity.sbEnabled) 1 else 0
            statement.bindLong(16, _tmp_1.toLong())
            val _tmpMinSleeperBerth: Int? = entity.minSleeperBerth
            if (_tmpMinSleeperBerth == null) {
                statement.bindNull(17)
            } else {
                statement.bindLong(17, _tmpMinSleeperBerth.toLong())
            }
            val _tmpMinOffDuty: Int? = entity.minOffDuty
            if (_tmpMinOffDuty == null) {
                statement.bindNull(18)
            } else {
                statement.bindLong(18, _tmpMinOffDuty.toLong())
            }
            val _tmpSbRestoreDuration: Int? = entity.sbRestoreDuration
            if (_tmpSbRestoreDuration == null) {
                statement.bindNull(19)
            } else {
                statement.bindLong(19, _tmpSbRestoreDuration.toLong())
            }
            // The last flag takes position 20, the final placeholder. Nothing is bound past the
            // column count.
            val _tmp_2: Int = if (entity.excludeLesserIntervalFromShift) 1 else 0
            statement.bindLong(20, _tmp_2.toLong())
        }
    }

    /**
     * Spreads a CanadaHosRules entity, nested rule objects included, over the prefixed columns of
     * one CanadaHosRules row. It also uses INSERT OR REPLACE, so an entity that conflicts with a
     * stored row replaces that row.
     */
    private val canadaHosRuleInsertion: androidx.room.EntityInsertAdapter<CanadaHosRules> = object : androidx.room.EntityInsertAdapter<CanadaHosRules>() {
        // Thirty-two columns and placeholders. Positions 1 to 10 hold scalar fields, and the
        // nested groups fill fixed blocks: offDutyInPeriod 11–12, onDutyInPeriod 13–14,
        // onDutySinceOffDuty 15–16, singleDrivingSb 17–20, teamDrivingSb 21–24, dailyParameters
        // 25–29 and deferralParameters 30–32. The readers resolve these same names, so renaming a
        // column here requires the same rename in findZoneByKey and findZoneRule.
        protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `CanadaHosRules` (`id`,`cycleRuleId`,`restartRuleId`,`HOSTypeValue`,`operatingZone`,`shiftResetInterval`,`mandatoryDriving`,`mandatoryOnDuty`,`mandatoryAnyStatus`,`cycleRestartInterval`,`offDutyInPeriod_offDutyDuration`,`offDutyInPeriod_periodInDays`,`onDutyInPeriod_onDutyLimit`,`onDutyInPeriod_periodInDays`,`onDutySinceOffDuty_offDutyDuration`,`onDutySinceOffDuty_onDutyLimit`,`singleDrivingSb_hasOnDutyLimit`,`singleDrivingSb_minimalSb`,`singleDrivingSb_requiredSb`,`singleDrivingSb_shiftLimit`,`teamDrivingSb_hasOnDutyLimit`,`teamDrivingSb_minimalSb`,`teamDrivingSb_requiredSb`,`teamDrivingSb_shiftLimit`,`dailyParameters_dailyDriving`,`dailyParameters_dailyOnDuty`,`dailyParameters_dailyMinimumOfDuty`,`dailyParameters_dailyOffDutyMinimumBlock`,`dailyParameters_dailyOffDutySmallInterval`,`deferralParameters_limit`,`deferralParameters_combinedDrivingLimit`,`deferralParameters_combinedOffDuty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Scalar fields are already Long, so they bind directly without widening. Only the
        // operating zone passes through the converter, and only the SB flags and the three
        // nullable groups need extra handling.
        protected override fun bind(statement: SQLiteStatement, entity: CanadaHosRules) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.cycleRuleId)
            statement.bindLong(3, entity.restartRuleId)
            statement.bindText(4, entity.hosTypeValue)
            // findZoneRule builds its WHERE argument with this same converter call. That shared
            // conversion is what lets the lookup compare equal text against stored rows.
            statement.bindText(5, converters.operatingZoneToString(entity.operatingZone)!!)
            statement.bindLong(6, entity.shiftResetInterval)
            statement.bindLong(7, entity.mandatoryDriving)
            statement.bindLong(8, entity.mandatoryOnDuty)
            statement.bindLong(9, entity.mandatoryAnyStatus)
            statement.bindLong(10, entity.cycleRestartInterval)
            // Non-null groups such as offDutyInPeriodRule and onDutyInPeriodRule always write
            // every column of their block.
            val _tmpOffDutyInPeriodRule: OffDutyInPeriodRule = entity.offDutyInPeriodRule
            statement.bindLong(11, _tmpOffDutyInPeriodRule.offDutyDuration)
            statement.bindLong(12, _tmpOffDutyInPeriodRule.periodInDays)
            val _tmpOnDutyInPeriodRule: OnDutyInPeriodRule = entity.onDutyInPeriodRule
            statement.bindLong(13, _tmpOnDutyInPeriodRule.onDutyLimit)
            statement.bindLong(14, _tmpOnDutyInPeriodRule.periodInDays)
            // A null group writes NULL into all of its columns. The readers rebuild a group as
            // null only when every column of its block is NULL. So onDutySinceOffDutyRule = null
            // comes back as null, while a group written with values comes back with the same
            // values.
            val _tmpOnDutySinceOffDutyRule: OnDutySinceOffDutyRule2? = entity.onDutySinceOffDutyRule
            if (_tmpOnDutySinceOffDutyRule != null) {
                statement.bindLong(15, _tmpOnDutySinceOffDutyRule.offDutyDuration)
                statement.bindLong(16, _tmpOnDutySinceOffDutyRule.onDutyLimit)
            } else {
                statement.bindNull(15)
                statement.bindNull(16)
            }
            // Both SB groups are non-null, so they have no null branch. Each group's
            // hasOnDutyLimit is stored as 1 or 0, like the other flags.
            val _tmpSingleDrivingSbRules: SbRules = entity.singleDrivingSbRules
            val _tmp: Int = if (_tmpSingleDrivingSbRules.hasOnDutyLimit) 1 else 0
            statement.bindLong(17, _tmp.toLong())
            statement.bindLong(18, _tmpSingleDrivingSbRules.minimalSb)
            statement.bindLong(19, _tmpSingleDrivingSbRules.requiredSb)
            statement.bindLong(20, _tmpSingleDrivingSbRules.shiftLimit)
            val _tmpTeamDrivingSbRules: SbRules = entity.teamDrivingSbRules
            val _tmp_1: Int = if (_tmpTeamDrivingSbRules.hasOnDutyLimit) 1 else 0
            statement.bindLong(21, _tmp_1.toLong())
            statement.bindLong(22, _tmpTeamDrivingSbRules.minimalSb)
            statement.bindLong(23, _tmpTeamDrivingSbRules.requiredSb)
            statement.bindLong(24, _tmpTeamDrivingSbRules.shiftLimit)
            // The five daily columns are written together: all values, or all NULL. The readers
            // apply the same all-or-nothing rule when they rebuild DailyParameters2.
            val _tmpDailyParameters: DailyParameters2? = entity.dailyParameters
            if (_tmpDailyParameters != null) {
                statement.bindLong(25, _tmpDailyParameters.dailyDriving)
                statement.bindLong(26, _tmpDailyParameters.dailyOnDuty)
                statement.bindLong(27, _tmpDailyParameters.dailyMinimumOfDuty)
                statement.bindLong(28, _tmpDailyParameters.dailyOffDutyMinimumBlock)
                statement.bindLong(29, _tmpDailyParameters.dailyOffDutySmallInterval)
            } else {
                statement.bindNull(25)
                statement.bindNull(26)
                statement.bindNull(27)
                statement.bindNull(28)
                statement.bindNull(29)
            }
            // The three deferral columns follow the same all-or-nothing rule. A null
            // deferralParameters leaves positions 30 to 32 NULL.
            val _tmpDeferralParameters: DeferralParameters2? = entity.deferralParameters
            if (_tmpDeferralParameters != null) {
                statement.bindLong(30, _tmpDeferralParameters.limit)
                statement.bindLong(31, _tmpDeferralParameters.combinedDrivingLimit)
                statement.bindLong(32, _tmpDeferralParameters.combinedOffDuty)
            } else {
                statement.bindNull(30)
                statement.bindNull(31)
                statement.bindNull(32)
            }
        }
    }

    /**
     * Adapter for CanadaCycleRule rows. Within this class only insertCanadaCycleRules uses it.
     */
    private val canadaCycleRuleInsertion: androidx.room.EntityInsertAdapter<CanadaCycleRule> = CanadaCycleRuleInsertionAdapter()

    /**
     * Adapter for CanadaRestartRule rows. Within this class only insertCanadaRestartRules uses it.
     */
    private val canadaRestartRuleInsertion: androidx.room.EntityInsertAdapter<CanadaRestartRule> = CanadaRestartRuleInsertionAdapter()

    /**
     * The companion's getMigrations returns an empty list, so this DAO declares no migration
     * classes.
     */
    public companion object {
        public fun getMigrations(): List<kotlin.reflect.KClass<*>> = listOf(
        )
    }

    /**
     * Deletes every row of CycleRule, the table that listZones and findZoneConfigById read.
     * performBlocking(__db, false, true) takes a writable connection, runs the block in a
     * transaction and blocks the calling thread until the transaction commits or rolls back.
     */
    public override fun clearUsaCycleRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from CycleRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // A DELETE produces no result rows, so one step() runs it to completion. The Boolean
            // that step() returns is not used.
            _stmt.step()
        } finally {
            // Closing in finally releases the prepared statement even when step() throws. The
            // exception still propagates, and the transaction is rolled back.
            _stmt.close()
        }
    }

    /**
     * Empties CanadaCycleRule, the table behind listZoneKeys and findZoneRuleConfig. It uses the
     * same prepare, single step and close pattern in its own write transaction.
     */
    public override fun clearCanadaCycleRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from CanadaCycleRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties CanadaHosRules. After it commits, findZoneByKey and findZoneRule return null for any
     * argument.
     */
    public override fun clearCanadaHosRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from CanadaHosRules"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties UsaHosRules. Afterwards listZonesByParent, listZonesByTrip and listZonesInRange
     * return empty lists even if RestartRule and CargoType still hold rows, because their WHERE
     * clauses need a matching UsaHosRules row.
     */
    public override fun clearUsaHosRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from UsaHosRules"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties CanadaRestartRule, the table findZoneConfig reads. It runs in its own blocking write
     * transaction.
     */
    public override fun clearCanadaRestartRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from CanadaRestartRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties RestartRule. findZone then returns null, and the join-based restart-rule lists
     * become empty because every selected column comes from RestartRule.
     */
    public override fun clearUsaRestartRules(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from RestartRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties CargoType, which affects findZoneRuleById, listZoneRules and listZonesByTrip. It
     * runs in its own blocking write transaction.
     */
    public override fun clearUsaCargoTypes(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "delete from CargoType"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * The adapter prepares one INSERT on this connection, then binds and steps it once for each
     * element, all inside this transaction. If any element throws, none of the list is kept. An
     * empty list writes nothing, and the transaction commits with no change.
     */
    public override fun insertCanadaCycleRules(canadaCycleRules: List<CanadaCycleRule>): Unit = performBlocking(__db, false, true) { _connection ->
        canadaCycleRuleInsertion.insert(_connection, canadaCycleRules)
    }

    /**
     * Goes through the OR REPLACE adapter. If the list holds two entries with the same id, only
     * the later one remains, because its step replaces the row the earlier one wrote.
     */
    public override fun insertCanadaHosRules(canadaHosRules: List<CanadaHosRules>): Unit = performBlocking(__db, false, true) { _connection ->
        canadaHosRuleInsertion.insert(_connection, canadaHosRules)
    }

    /**
     * Writes the given CanadaRestartRule list through canadaRestartRuleInsertion in one blocking
     * write transaction. A failure on any element keeps none of them.
     */
    public override fun insertCanadaRestartRules(canadaCycleRules: List<CanadaRestartRule>): Unit = performBlocking(__db, false, true) { _connection ->
        canadaRestartRuleInsertion.insert(_connection, canadaCycleRules)
    }

    /**
     * Writes cargo types in one blocking write transaction. The rows become visible to
     * findZoneRuleById and listZoneRules only after the commit.
     */
    public override fun insertUsaCargoTypes(usaCargoTypes: List<UsaCargoType>): Unit = performBlocking(__db, false, true) { _connection ->
        usaCargoTypeInsertion.insert(_connection, usaCargoTypes)
    }

    /**
     * Writes US cycle rules in one blocking write transaction. A failing element rolls back the
     * whole list.
     */
    public override fun insertUsaCycleRules(usaCycleRules: List<UsaCycleRule>): Unit = performBlocking(__db, false, true) { _connection ->
        usaCycleRuleInsertion.insert(_connection, usaCycleRules)
    }

    /**
     * Goes through the twenty-column OR REPLACE adapter in one write transaction. A null converter
     * result for any element's break algorithm aborts the whole list.
     */
    public override fun insertUsaHosRules(usaHosRules: List<UsaHosRules>): Unit = performBlocking(__db, false, true) { _connection ->
        usaHosRuleInsertion.insert(_connection, usaHosRules)
    }

    /**
     * Writes US restart rules in one blocking write transaction, the same way as the other insert
     * methods.
     */
    public override fun insertUsaRestartRules(usaRestartRules: List<UsaRestartRule>): Unit = performBlocking(__db, false, true) { _connection ->
        usaRestartRuleInsertion.insert(_connection, usaRestartRules)
    }

    // The replace* overrides run the base implementation inside a transaction.
    protected override fun replaceUsaCargoTypes(usaCargoTypes: List<UsaCargoType>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceUsaCargoTypes(usaCargoTypes)
    }

    /**
     * The connection argument is ignored (`_`). Only the transaction around the base call matters
     * here. An exception thrown anywhere inside the base method leaves the block, and Room then
     * rolls the transaction back instead of committing it.
     */
    protected override fun replaceUsaCycleRules(usaCycleRules: List<UsaCycleRule>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceUsaCycleRules(usaCycleRules)
    }

    /**
     * Wraps the base replacement of UsaHosRules in a blocking write transaction. A failure inside
     * the base method is rolled back.
     */
    protected override fun replaceUsaHosRules(usaHosRules: List<UsaHosRules>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceUsaHosRules(usaHosRules)
    }

    /**
     * Wraps the base replacement of US restart rules. A failure inside the base method rolls back
     * the transaction.
     */
    protected override fun replaceUsaRestartRules(usaRestartRules: List<UsaRestartRule>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceUsaRestartRules(usaRestartRules)
    }

    /**
     * Wraps the base replacement of CanadaHosRules. A failure inside the base method rolls back
     * the transaction.
     */
    protected override fun replaceCanadaHosRules(canadaHosRules: List<CanadaHosRules>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceCanadaHosRules(canadaHosRules)
    }

    /**
     * Wraps the base replacement of Canada cycle rules. A failure inside the base method rolls
     * back the transaction.
     */
    protected override fun replaceCanadaCycleRules(canadaCycleRules: List<CanadaCycleRule>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceCanadaCycleRules(canadaCycleRules)
    }

    /**
     * Wraps the base replacement of Canada restart rules. A failure inside the base method rolls
     * back the transaction.
     */
    protected override fun replaceCanadaRestartRules(canadaRestartRules: List<CanadaRestartRule>): Unit = performBlocking(__db, false, true) { _ ->
        super@RoomRulesDao.replaceCanadaRestartRules(canadaRestartRules)
    }

    /**
     * Reads one RestartRule row by id and maps it to UsaRestartRule. performSuspending(__db, true,
     * false) uses a read-only connection without a transaction and suspends the coroutine instead
     * of blocking. It returns null when no row matches, and if several rows match, only the first
     * stepped row is used.
     */
    public override suspend fun findZone(id: Long): UsaRestartRule? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from RestartRule where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            // Column positions are resolved by name before the first step, so `select *` works
            // whatever the physical column order is. A missing column throws
            // IllegalArgumentException before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            // step() returns true when a row is available. There is exactly one step, so at most
            // one entity is built.
            val _result: UsaRestartRule? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                // name is read without a null check and description with one. Only description
                // becomes null when its column is NULL.
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                UsaRestartRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same shape as findZone, but reads CanadaRestartRule by id and returns CanadaRestartRule. It
     * returns null when no row has that id.
     */
    public override suspend fun findZoneConfig(id: Long): CanadaRestartRule? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CanadaRestartRule where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: CanadaRestartRule? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                CanadaRestartRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns every CanadaCycleRule row. The query has no ORDER BY, so the list order is whatever
     * SQLite returns, and an empty table gives an empty list rather than null.
     */
    public override suspend fun listZoneKeys(): List<CanadaCycleRule> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CanadaCycleRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfCycleDayCount: Int = getColumnIndexOrThrow(_stmt, "cycleDayCount")
            val _result: MutableList<CanadaCycleRule> = mutableListOf()
            // Each successful step yields one row. The loop ends when step() returns false, and
            // the finally block then closes the statement.
            while (_stmt.step()) {
                val _item: CanadaCycleRule
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpCycleDayCount: Int
                // cycleDayCount is read as a 64-bit integer and narrowed with toInt(), which keeps
                // the low 32 bits. For example, a stored 4294967303 would become 7.
                _tmpCycleDayCount = _stmt.getLong(_columnIndexOfCycleDayCount).toInt()
                _item = CanadaCycleRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription,
                    cycleDayCount = _tmpCycleDayCount
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads one CanadaHosRules row by id and rebuilds its nested groups from the prefixed columns
     * that canadaHosRuleInsertion writes. It returns null when no row matches.
     */
    public override suspend fun findZoneByKey(id: Long?): CanadaHosRules? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CanadaHosRules where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // Binding NULL turns the condition into `id = NULL`, which is never true in SQL. A
            // null id therefore always yields null, without an error.
            if (id == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, id)
            }
            // All thirty-two names are resolved up front and match the insert adapter's column
            // list. If any one of them is missing from the table, the lookup throws before
            // stepping.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "cycleRuleId")
            val _columnIndexOfRestartRuleId: Int = getColumnIndexOrThrow(_stmt, "restartRuleId")
            val _columnIndexOfHosTypeValue: Int = getColumnIndexOrThrow(_stmt, "HOSTypeValue")
            val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
            val _columnIndexOfShiftResetInterval: Int = getColumnIndexOrThrow(_stmt, "shiftResetInterval")
            val _columnIndexOfMandatoryDriving: Int = getColumnIndexOrThrow(_stmt, "mandatoryDriving")
            val _columnIndexOfMandatoryOnDuty: Int = getColumnIndexOrThrow(_stmt, "mandatoryOnDuty")
            val _columnIndexOfMandatoryAnyStatus: Int = getColumnIndexOrThrow(_stmt, "mandatoryAnyStatus")
            val _columnIndexOfCycleRestartInterval: Int = getColumnIndexOrThrow(_stmt, "cycleRestartInterval")
            val _columnIndexOfOffDutyInPeriodRuleOffDutyDuration: Int = getColumnIndexOrThrow(_stmt, "offDutyInPeriod_offDutyDuration")
            val _columnIndexOfOffDutyInPeriodRulePeriodInDays: Int = getColumnIndexOrThrow(_stmt, "offDutyInPeriod_periodInDays")
            val _columnIndexOfOnDutyInPeriodRuleOnDutyLimit: Int = getColumnIndexOrThrow(_stmt, "onDutyInPeriod_onDutyLimit")
            val _columnIndexOfOnDutyInPeriodRulePeriodInDays: Int = getColumnIndexOrThrow(_stmt, "onDutyInPeriod_periodInDays")
            val _columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration: Int = getColumnIndexOrThrow(_stmt, "onDutySinceOffDuty_offDutyDuration")
            val _columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit: Int = getColumnIndexOrThrow(_stmt, "onDutySinceOffDuty_onDutyLimit")
            val _columnIndexOfSingleDrivingSbRulesHasOnDutyLimit: Int =
                    getColumnIndexOrThrow(_stmt, "singleDrivingSb_hasOnDutyLimit")
            val _columnIndexOfSingleDrivingSbRulesMinimalSb: Int = getColumnIndexOrThrow(_stmt, "singleDrivingSb_minimalSb")
            val _columnIndexOfSingleDrivingSbRulesRequiredSb: Int = getColumnIndexOrThrow(_stmt, "singleDrivingSb_requiredSb")
            val _columnIndexOfSingleDrivingSbRulesShiftLimit: Int = getColumnIndexOrThrow(_stmt, "singleDrivingSb_shiftLimit")
            val _columnIndexOfTeamDrivingSbRulesHasOnDutyLimit: Int =
                    getColumnIndexOrThrow(_stmt, "teamDrivingSb_hasOnDutyLimit")
            val _columnIndexOfTeamDrivingSbRulesMinimalSb: Int = getColumnIndexOrThrow(_stmt, "teamDrivingSb_minimalSb")
            val _columnIndexOfTeamDrivingSbRulesRequiredSb: Int = getColumnIndexOrThrow(_stmt, "teamDrivingSb_requiredSb")
            val _columnIndexOfTeamDrivingSbRulesShiftLimit: Int = getColumnIndexOrThrow(_stmt, "teamDrivingSb_shiftLimit")
            val _columnIndexOfDailyParametersDailyDriving: Int = getColumnIndexOrThrow(_stmt, "dailyParameters_dailyDriving")
            val _columnIndexOfDailyParametersDailyOnDuty: Int = getColumnIndexOrThrow(_stmt, "dailyParameters_dailyOnDuty")
            val _columnIndexOfDailyParametersDailyMinimumOfDuty: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyMinimumOfDuty")
            val _columnIndexOfDailyParametersDailyOffDutyMinimumBlock: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyOffDutyMinimumBlock")
            val _columnIndexOfDailyParametersDailyOffDutySmallInterval: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyOffDutySmallInterval")
            val _columnIndexOfDeferralParametersLimit: Int = getColumnIndexOrThrow(_stmt, "deferralParameters_limit")
            val _columnIndexOfDeferralParametersCombinedDrivingLimit: Int = getColumnIndexOrThrow(_stmt,
                    "deferralParameters_combinedDrivingLimit")
            val _columnIndexOfDeferralParametersCombinedOffDuty: Int = getColumnIndexOrThrow(_stmt,
                    "deferralParameters_combinedOffDuty")
            // A single step is taken, so if several rows had the same id, only the first would be
            // mapped.
            val _result: CanadaHosRules? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpCycleRuleId: Long
                _tmpCycleRuleId = _stmt.getLong(_columnIndexOfCycleRuleId)
                val _tmpRestartRuleId: Long
                _tmpRestartRuleId = _stmt.getLong(_columnIndexOfRestartRuleId)
                val _tmpHosTypeValue: String
                _tmpHosTypeValue = _stmt.getText(_columnIndexOfHosTypeValue)
                val _tmpOperatingZone: OperatingZone
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfOperatingZone)
                // Stored zone text is parsed back with the shared converter. A null parse result
                // makes `!!` throw NullPointerException, which propagates out of the suspending
                // call.
                _tmpOperatingZone = converters.parseOperatingZone(_tmp)!!
                val _tmpShiftResetInterval: Long
                _tmpShiftResetInterval = _stmt.getLong(_columnIndexOfShiftResetInterval)
                val _tmpMandatoryDriving: Long
                _tmpMandatoryDriving = _stmt.getLong(_columnIndexOfMandatoryDriving)
                val _tmpMandatoryOnDuty: Long
                _tmpMandatoryOnDuty = _stmt.getLong(_columnIndexOfMandatoryOnDuty)
                val _tmpMandatoryAnyStatus: Long
                _tmpMandatoryAnyStatus = _stmt.getLong(_columnIndexOfMandatoryAnyStatus)
                val _tmpCycleRestartInterval: Long
                _tmpCycleRestartInterval = _stmt.getLong(_columnIndexOfCycleRestartInterval)
                val _tmpOffDutyInPeriodRule: OffDutyInPeriodRule
                val _tmpOffDutyInPeriodRule_offDutyDuration: Long
                _tmpOffDutyInPeriodRule_offDutyDuration =
                        _stmt.getLong(_columnIndexOfOffDutyInPeriodRuleOffDutyDuration)
                val _tmpOffDutyInPeriodRule_periodInDays: Long
                _tmpOffDutyInPeriodRule_periodInDays =
                        _stmt.getLong(_columnIndexOfOffDutyInPeriodRulePeriodInDays)
                _tmpOffDutyInPeriodRule = OffDutyInPeriodRule(
                    offDutyDuration = _tmpOffDutyInPeriodRule_offDutyDuration,
                    periodInDays = _tmpOffDutyInPeriodRule_periodInDays
                )
                val _tmpOnDutyInPeriodRule: OnDutyInPeriodRule
                val _tmpOnDutyInPeriodRule_onDutyLimit: Long
                _tmpOnDutyInPeriodRule_onDutyLimit =
                        _stmt.getLong(_columnIndexOfOnDutyInPeriodRuleOnDutyLimit)
                val _tmpOnDutyInPeriodRule_periodInDays: Long
                _tmpOnDutyInPeriodRule_periodInDays =
                        _stmt.getLong(_columnIndexOfOnDutyInPeriodRulePeriodInDays)
                _tmpOnDutyInPeriodRule = OnDutyInPeriodRule(
                    onDutyLimit = _tmpOnDutyInPeriodRule_onDutyLimit,
                    periodInDays = _tmpOnDutyInPeriodRule_periodInDays
                )
                // The group becomes null only when both of its columns are NULL. If just one is
                // NULL, getLong returns 0 for it. For example, offDutyDuration NULL with
                // onDutyLimit 5 yields OnDutySinceOffDutyRule2(0, 5).
                val _tmpOnDutySinceOffDutyRule: OnDutySinceOffDutyRule2?
                val _tmp_1: Boolean
                _tmp_1 = _stmt.isNull(_columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration) &&
                    _stmt.isNull(_columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit)
                if (_tmp_1) {
                    _tmpOnDutySinceOffDutyRule = null
                } else {
                    val _tmpOnDutySinceOffDutyRule_offDutyDuration: Long
                    _tmpOnDutySinceOffDutyRule_offDutyDuration =
                            _stmt.getLong(_columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration)
                    val _tmpOnDutySinceOffDutyRule_onDutyLimit: Long
                    _tmpOnDutySinceOffDutyRule_onDutyLimit =
                            _stmt.getLong(_columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit)
                    _tmpOnDutySinceOffDutyRule = OnDutySinceOffDutyRule2(
                        offDutyDuration = _tmpOnDutySinceOffDutyRule_offDutyDuration,
                        onDutyLimit = _tmpOnDutySinceOffDutyRule_onDutyLimit
                    )
                }
                // SbRules is always built, because the entity field is non-null. Any NULL in these
                // columns comes back from getLong as 0, and so as false for the flag.
                val _tmpSingleDrivingSbRules: SbRules
                val _tmpSingleDrivingSbRules_hasOnDutyLimit: Boolean
                val _tmp_2: Int
                _tmp_2 = _stmt.getLong(_columnIndexOfSingleDrivingSbRulesHasOnDutyLimit).toInt()
                // Any non-zero stored value counts as true, not only 1.
                _tmpSingleDrivingSbRules_hasOnDutyLimit = _tmp_2 != 0
                val _tmpSingleDrivingSbRules_minimalSb: Long
                _tmpSingleDrivingSbRules_minimalSb =
                        _stmt.getLong(_columnIndexOfSingleDrivingSbRulesMinimalSb)
                val _tmpSingleDrivingSbRules_requiredSb: Long
                _tmpSingleDrivingSbRules_requiredSb =
                        _stmt.getLong(_columnIndexOfSingleDrivingSbRulesRequiredSb)
                val _tmpSingleDrivingSbRules_shiftLimit: Long
                _tmpSingleDrivingSbRules_shiftLimit =
                        _stmt.getLong(_columnIndexOfSingleDrivingSbRulesShiftLimit)
                _tmpSingleDrivingSbRules =
                        SbRules(_tmpSingleDrivingSbRules_hasOnDutyLimit, _tmpSingleDrivingSbRules_minimalSb,
                        _tmpSingleDrivingSbRules_requiredSb, _tmpSingleDrivingSbRules_shiftLimit)
                val _tmpTeamDrivingSbRules: SbRules
                val _tmpTeamDrivingSbRules_hasOnDutyLimit: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmt.getLong(_columnIndexOfTeamDrivingSbRulesHasOnDutyLimit).toInt()
                _tmpTeamDrivingSbRules_hasOnDutyLimit = _tmp_3 != 0
                val _tmpTeamDrivingSbRules_minimalSb: Long
                _tmpTeamDrivingSbRules_minimalSb =
                        _stmt.getLong(_columnIndexOfTeamDrivingSbRulesMinimalSb)
                val _tmpTeamDrivingSbRules_requiredSb: Long
                _tmpTeamDrivingSbRules_requiredSb =
                        _stmt.getLong(_columnIndexOfTeamDrivingSbRulesRequiredSb)
                val _tmpTeamDrivingSbRules_shiftLimit: Long
                _tmpTeamDrivingSbRules_shiftLimit =
                        _stmt.getLong(_columnIndexOfTeamDrivingSbRulesShiftLimit)
                _tmpTeamDrivingSbRules =
                        SbRules(_tmpTeamDrivingSbRules_hasOnDutyLimit, _tmpTeamDrivingSbRules_minimalSb,
                        _tmpTeamDrivingSbRules_requiredSb, _tmpTeamDrivingSbRules_shiftLimit)
                // DailyParameters2 is null only when all five daily columns are NULL. One non-NULL
                // column builds the object, with 0 for each NULL column. For example, dailyDriving
                // 10 with the other four NULL gives (10, 0, 0, 0, 0).
                val _tmpDailyParameters: DailyParameters2?
                val _tmp_4: Boolean
                _tmp_4 = _stmt.isNull(_columnIndexOfDailyParametersDailyDriving) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyOnDuty) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyMinimumOfDuty) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyOffDutyMinimumBlock) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyOffDutySmallInterval)
                if (_tmp_4) {
                    _tmpDailyParameters = null
                } else {
                    val _tmpDailyParameters_dailyDriving: Long
                    _tmpDailyParameters_dailyDriving =
                            _stmt.getLong(_columnIndexOfDailyParametersDailyDriving)
                    val _tmpDailyParameters_dailyOnDuty: Long
                    _tmpDailyParameters_dailyOnDuty =
                            _stmt.getLong(_columnIndexOfDailyParametersDailyOnDuty)
                    val _tmpDailyParameters_dailyMinimumOfDuty: Long
                    _tmpDailyParameters_dailyMinimumOfDuty =
                            _stmt.getLong(_columnIndexOfDailyParametersDailyMinimumOfDuty)
                    val _tmpDailyParameters_dailyOffDutyMinimumBlock: Long
                    _tmpDailyParameters_dailyOffDutyMinimumBlock =
                            _stmt.getLong(_columnIndexOfDailyParametersDailyOffDutyMinimumBlock)
                    val _tmpDailyParameters_dailyOffDutySmallInterval: Long
                    _tmpDailyParameters_dailyOffDutySmallInterval =
                            _stmt.getLong(_columnIndexOfDailyParametersDailyOffDutySmallInterval)
                    _tmpDailyParameters = DailyParameters2(
                        dailyDriving = _tmpDailyParameters_dailyDriving,
                        dailyOnDuty = _tmpDailyParameters_dailyOnDuty,
                        dailyMinimumOfDuty = _tmpDailyParameters_dailyMinimumOfDuty,
                        dailyOffDutyMinimumBlock = _tmpDailyParameters_dailyOffDutyMinimumBlock,
                        dailyOffDutySmallInterval = _tmpDailyParameters_dailyOffDutySmallInterval
                    )
                }
                // DeferralParameters2 follows the same rule over its three columns: null only when
                // all three are NULL, otherwise NULL columns read as 0.
                val _tmpDeferralParameters: DeferralParameters2?
                val _tmp_5: Boolean
                _tmp_5 = _stmt.isNull(_columnIndexOfDeferralParametersLimit) &&
                    _stmt.isNull(_columnIndexOfDeferralParametersCombinedDrivingLimit) &&
                    _stmt.isNull(_columnIndexOfDeferralParametersCombinedOffDuty)
                if (_tmp_5) {
                    _tmpDeferralParameters = null
                } else {
                    val _tmpDeferralParameters_limit: Long
                    _tmpDeferralParameters_limit =
                            _stmt.getLong(_columnIndexOfDeferralParametersLimit)
                    val _tmpDeferralParameters_combinedDrivingLimit: Long
                    _tmpDeferralParameters_combinedDrivingLimit =
                            _stmt.getLong(_columnIndexOfDeferralParametersCombinedDrivingLimit)
                    val _tmpDeferralParameters_combinedOffDuty: Long
                    _tmpDeferralParameters_combinedOffDuty =
                            _stmt.getLong(_columnIndexOfDeferralParametersCombinedOffDuty)
                    _tmpDeferralParameters = DeferralParameters2(
                        limit = _tmpDeferralParameters_limit,
                        combinedDrivingLimit = _tmpDeferralParameters_combinedDrivingLimit,
                        combinedOffDuty = _tmpDeferralParameters_combinedOffDuty
                    )
                }
                // Named arguments keep this mapping correct even if the constructor's parameter
                // order changes.
                CanadaHosRules(
                    id = _tmpId,
                    cycleRuleId = _tmpCycleRuleId,
                    restartRuleId = _tmpRestartRuleId,
                    hosTypeValue = _tmpHosTypeValue,
                    operatingZone = _tmpOperatingZone,
                    shiftResetInterval = _tmpShiftResetInterval,
                    mandatoryDriving = _tmpMandatoryDriving,
                    mandatoryOnDuty = _tmpMandatoryOnDuty,
                    mandatoryAnyStatus = _tmpMandatoryAnyStatus,
                    cycleRestartInterval = _tmpCycleRestartInterval,
                    offDutyInPeriodRule = _tmpOffDutyInPeriodRule,
                    onDutyInPeriodRule = _tmpOnDutyInPeriodRule,
                    onDutySinceOffDutyRule = _tmpOnDutySinceOffDutyRule,
                    singleDrivingSbRules = _tmpSingleDrivingSbRules,
                    teamDrivingSbRules = _tmpTeamDrivingSbRules,
                    dailyParameters = _tmpDailyParameters,
                    deferralParameters = _tmpDeferralParameters
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    // The same record as the settings DAO reads from the driver's stored profile.
    public override suspend fun getRecord(driverId: Long, companyId: Long): PrevLogData? =
        (__db as AppDatabase).settingDao().findPrevLogData(driverId, companyId)

    /**
     * Reads one CanadaCycleRule by a nullable id. A null id binds NULL, which matches no row, so
     * the result is null.
     */
    public override suspend fun findZoneRuleConfig(id: Long?): CanadaCycleRule? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CanadaCycleRule where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (id == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, id)
            }
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfCycleDayCount: Int = getColumnIndexOrThrow(_stmt, "cycleDayCount")
            val _result: CanadaCycleRule? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpCycleDayCount: Int
                _tmpCycleDayCount = _stmt.getLong(_columnIndexOfCycleDayCount).toInt()
                CanadaCycleRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription,
                    cycleDayCount = _tmpCycleDayCount
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Lists the restart rules referenced by UsaHosRules rows with the given cycleRuleId. Because
     * the WHERE clause tests a UsaHosRules column, restart rules with no matching HOS row never
     * appear. GROUP BY restartRuleId keeps one row per restart rule. For example, HOS rows (cycle
     * 1, restart 4), (cycle 1, restart 4) and (cycle 1, restart 6) with parentId 1 give restart
     * rules 4 and 6.
     */
    public override suspend fun listZonesByParent(parentId: Long): List<UsaRestartRule> = performSuspending(__db, true, false) { _connection ->
        val _sql: String =
                "select RestartRule.* from RestartRule left join UsaHosRules on restartRuleId = RestartRule.id where cycleRuleId = ? group by UsaHosRules.restartRuleId"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, parentId)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: MutableList<UsaRestartRule> = mutableListOf()
            // Each grouped row maps to one UsaRestartRule. No ORDER BY is given, so the order is
            // whatever SQLite returns.
            while (_stmt.step()) {
                val _item: UsaRestartRule
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                _item = UsaRestartRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns every CycleRule row as UsaCycleRule. An empty table gives an empty list.
     */
    public override suspend fun listZones(): List<UsaCycleRule> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CycleRule"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "isFederal")
            val _columnIndexOfCycleDayCount: Int = getColumnIndexOrThrow(_stmt, "cycleDayCount")
            val _result: MutableList<UsaCycleRule> = mutableListOf()
            while (_stmt.step()) {
                val _item: UsaCycleRule
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpIsFederal: Boolean
                val _tmp: Int
                // isFederal is stored as an integer and read as true for any non-zero value.
                _tmp = _stmt.getLong(_columnIndexOfIsFederal).toInt()
                _tmpIsFederal = _tmp != 0
                val _tmpCycleDayCount: Int
                _tmpCycleDayCount = _stmt.getLong(_columnIndexOfCycleDayCount).toInt()
                _item = UsaCycleRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription,
                    isFederal = _tmpIsFederal,
                    cycleDayCount = _tmpCycleDayCount
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads one CycleRule by id. It returns null when no row matches, and uses only the first row
     * if more match.
     */
    public override suspend fun findZoneConfigById(id: Long): UsaCycleRule? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CycleRule where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfIsFederal: Int = getColumnIndexOrThrow(_stmt, "isFederal")
            val _columnIndexOfCycleDayCount: Int = getColumnIndexOrThrow(_stmt, "cycleDayCount")
            val _result: UsaCycleRule? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpIsFederal: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsFederal).toInt()
                _tmpIsFederal = _tmp != 0
                val _tmpCycleDayCount: Int
                _tmpCycleDayCount = _stmt.getLong(_columnIndexOfCycleDayCount).toInt()
                UsaCycleRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription,
                    isFederal = _tmpIsFederal,
                    cycleDayCount = _tmpCycleDayCount
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads one CargoType by id. It returns null when no row matches.
     */
    public override suspend fun findZoneRuleById(id: Long): UsaCargoType? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CargoType where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: UsaCargoType? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                UsaCargoType(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Finds the UsaHosRules row matching all three ids. parentId is bound to cycleRuleId, zoneId
     * to cargoTypeId and settingsId to restartRuleId, in that order. If several rows match, only
     * the first stepped row is returned.
     */
    public override suspend fun findZoneRuleByKey(
        parentId: Long?,
        zoneId: Long?,
        settingsId: Long?
    ): UsaHosRules? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from UsaHosRules where cycleRuleId = ? and cargoTypeId = ? and restartRuleId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // A null argument binds NULL, and a comparison with NULL is never true. If any of the
            // three ids is null, the result is null.
            if (parentId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, parentId)
            }
            _argIndex = 2
            if (zoneId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, zoneId)
            }
            _argIndex = 3
            if (settingsId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, settingsId)
            }
            // Twenty names resolved, the same set that usaHosRuleInsertion writes. A renamed or
            // missing column throws before the step.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "cycleRuleId")
            val _columnIndexOfCargoTypeId: Int = getColumnIndexOrThrow(_stmt, "cargoTypeId")
            val _columnIndexOfRestartRuleId: Int = getColumnIndexOrThrow(_stmt, "restartRuleId")
            val _columnIndexOfHosTypeValue: Int = getColumnIndexOrThrow(_stmt, "HOSTypeValue")
            val _columnIndexOfCycleDuration: Int = getColumnIndexOrThrow(_stmt, "HOSCycleDuration")
            val _columnIndexOfShiftDuration: Int = getColumnIndexOrThrow(_stmt, "HOSShiftDuration")
            val _columnIndexOfDriveDuration: Int = getColumnIndexOrThrow(_stmt, "HOSDriveDuration")
            val _columnIndexOfBreakDuration: Int = getColumnIndexOrThrow(_stmt, "HOSBreakDuration")
            val _columnIndexOfCycleDays: Int = getColumnIndexOrThrow(_stmt, "HOSCycleDays")
            val _columnIndexOfShiftRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSShiftRestartDuration")
            val _columnIndexOfCycleRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSCycleRestartDuration")
            val _columnIndexOfBreakRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSBreakRestartDuration")
            val _columnIndexOfCycleRestartEnabled: Int = getColumnIndexOrThrow(_stmt, "isHOSCycleRestartEnabled")
            val _columnIndexOfBreakAlgorithm: Int = getColumnIndexOrThrow(_stmt, "breakAlgorithm")
            val _columnIndexOfSbEnabled: Int = getColumnIndexOrThrow(_stmt, "isHOSSbEnabled")
            val _columnIndexOfMinSleeperBerth: Int = getColumnIndexOrThrow(_stmt, "HOSMinSleeperBerth")
            val _columnIndexOfMinOffDuty: Int = getColumnIndexOrThrow(_stmt, "HOSMinOffDuty")
            val _columnIndexOfSbRestoreDuration: Int = getColumnIndexOrThrow(_stmt, "HOSSbRestoreDuration")
            val _columnIndexOfExcludeLesserIntervalFromShift: Int = getColumnIndexOrThrow(_stmt,
                    "isSbExcludeLesserIntervalFromShift")
            // Maps the single row. The nullable duration columns use isNull checks, while the
            // non-null ones read NULL as 0.
            val _result: UsaHosRules? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpCycleRuleId: Long
                _tmpCycleRuleId = _stmt.getLong(_columnIndexOfCycleRuleId)
                val _tmpCargoTypeId: Long
                _tmpCargoTypeId = _stmt.getLong(_columnIndexOfCargoTypeId)
                val _tmpRestartRuleId: Long
                _tmpRestartRuleId = _stmt.getLong(_columnIndexOfRestartRuleId)
                val _tmpHosTypeValue: String
                _tmpHosTypeValue = _stmt.getText(_columnIndexOfHosTypeValue)
                val _tmpCycleDuration: Int
                // Durations are stored as 64-bit integers and narrowed to Int. Values above
                // Int.MAX_VALUE keep only their low 32 bits.
                _tmpCycleDuration = _stmt.getLong(_columnIndexOfCycleDuration).toInt()
                val _tmpShiftDuration: Int
                _tmpShiftDuration = _stmt.getLong(_columnIndexOfShiftDuration).toInt()
                val _tmpDriveDuration: Int
                _tmpDriveDuration = _stmt.getLong(_columnIndexOfDriveDuration).toInt()
                val _tmpBreakDuration: Int?
                if (_stmt.isNull(_columnIndexOfBreakDuration)) {
                    _tmpBreakDuration = null
                } else {
                    _tmpBreakDuration = _stmt.getLong(_columnIndexOfBreakDuration).toInt()
                }
                val _tmpCycleDays: Int
                _tmpCycleDays = _stmt.getLong(_columnIndexOfCycleDays).toInt()
                val _tmpShiftRestartDuration: Int
                _tmpShiftRestartDuration = _stmt.getLong(_columnIndexOfShiftRestartDuration).toInt()
                val _tmpCycleRestartDuration: Int
                _tmpCycleRestartDuration = _stmt.getLong(_columnIndexOfCycleRestartDuration).toInt()
                val _tmpBreakRestartDuration: Int?
                if (_stmt.isNull(_columnIndexOfBreakRestartDuration)) {
                    _tmpBreakRestartDuration = null
                } else {
                    _tmpBreakRestartDuration = _stmt.getLong(_columnIndexOfBreakRestartDuration).toInt()
                }
                val _tmpCycleRestartEnabled: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCycleRestartEnabled).toInt()
                _tmpCycleRestartEnabled = _tmp != 0
                val _tmpBreakAlgorithm: BreakAlgorithm
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfBreakAlgorithm)
                // The break algorithm text is parsed with the shared converter. A null parse
                // result throws NullPointerException through `!!`.
                _tmpBreakAlgorithm = converters.parseBreakAlgorithm(_tmp_1)!!
                val _tmpSbEnabled: Boolean
                val _tmp_2: Int
                _tmp_2 = _stmt.getLong(_columnIndexOfSbEnabled).toInt()
                _tmpSbEnabled = _tmp_2 != 0
                val _tmpMinSleeperBerth: Int?
                if (_stmt.isNull(_columnIndexOfMinSleeperBerth)) {
                    _tmpMinSleeperBerth = null
                } else {
                    _tmpMinSleeperBerth = _stmt.getLong(_columnIndexOfMinSleeperBerth).toInt()
                }
                val _tmpMinOffDuty: Int?
                if (_stmt.isNull(_columnIndexOfMinOffDuty)) {
                    _tmpMinOffDuty = null
                } else {
                    _tmpMinOffDuty = _stmt.getLong(_columnIndexOfMinOffDuty).toInt()
                }
                val _tmpSbRestoreDuration: Int?
                if (_stmt.isNull(_columnIndexOfSbRestoreDuration)) {
                    _tmpSbRestoreDuration = null
                } else {
                    _tmpSbRestoreDuration = _stmt.getLong(_columnIndexOfSbRestoreDuration).toInt()
                }
                val _tmpExcludeLesserIntervalFromShift: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmt.getLong(_columnIndexOfExcludeLesserIntervalFromShift).toInt()
                _tmpExcludeLesserIntervalFromShift = _tmp_3 != 0
                UsaHosRules(
                    id = _tmpId,
                    cycleRuleId = _tmpCycleRuleId,
                    cargoTypeId = _tmpCargoTypeId,
                    restartRuleId = _tmpRestartRuleId,
                    hosTypeValue = _tmpHosTypeValue,
                    cycleDuration = _tmpCycleDuration,
                    shiftDuration = _tmpShiftDuration,
                    driveDuration = _tmpDriveDuration,
                    breakDuration = _tmpBreakDuration,
                    cycleDays = _tmpCycleDays,
                    shiftRestartDuration = _tmpShiftRestartDuration,
                    cycleRestartDuration = _tmpCycleRestartDuration,
                    breakRestartDuration = _tmpBreakRestartDuration,
                    cycleRestartEnabled = _tmpCycleRestartEnabled,
                    breakAlgorithm = _tmpBreakAlgorithm,
                    sbEnabled = _tmpSbEnabled,
                    minSleeperBerth = _tmpMinSleeperBerth,
                    minOffDuty = _tmpMinOffDuty,
                    sbRestoreDuration = _tmpSbRestoreDuration,
                    excludeLesserIntervalFromShift = _tmpExcludeLesserIntervalFromShift
                )
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Finds the first CanadaHosRules row with the given operating zone and cycle rule. It returns
     * null when none matches.
     */
    public override suspend fun findZoneRule(
        operatingZone: OperatingZone,
        cycleRuleId: Long?
    ): CanadaHosRules? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CanadaHosRules where operatingZone = ? and cycleRuleId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The zone is turned into text with the same converter call the insert adapter uses.
            // Only rows stored with identical text match.
            val _tmp: String = converters.operatingZoneToString(operatingZone)!!
            _stmt.bindText(_argIndex, _tmp)
            _argIndex = 2
            // A null cycleRuleId binds NULL, so the lookup matches nothing and returns null.
            if (cycleRuleId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, cycleRuleId)
            }
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "cycleRuleId")
            val _columnIndexOfRestartRuleId: Int = getColumnIndexOrThrow(_stmt, "restartRuleId")
            val _columnIndexOfHosTypeValue: Int = getColumnIndexOrThrow(_stmt, "HOSTypeValue")
            val _columnIndexOfOperatingZone: Int = getColumnIndexOrThrow(_stmt, "operatingZone")
            val _columnIndexOfShiftResetInterval: Int = getColumnIndexOrThrow(_stmt, "shiftResetInterval")
            val _columnIndexOfMandatoryDriving: Int = getColumnIndexOrThrow(_stmt, "mandatoryDriving")
            val _columnIndexOfMandatoryOnDuty: Int = getColumnIndexOrThrow(_stmt, "mandatoryOnDuty")
            val _columnIndexOfMandatoryAnyStatus: Int = getColumnIndexOrThrow(_stmt, "mandatoryAnyStatus")
            val _columnIndexOfCycleRestartInterval: Int = getColumnIndexOrThrow(_stmt, "cycleRestartInterval")
            val _columnIndexOfOffDutyInPeriodRuleOffDutyDuration: Int = getColumnIndexOrThrow(_stmt, "offDutyInPeriod_offDutyDuration")
            val _columnIndexOfOffDutyInPeriodRulePeriodInDays: Int = getColumnIndexOrThrow(_stmt, "offDutyInPeriod_periodInDays")
            val _columnIndexOfOnDutyInPeriodRuleOnDutyLimit: Int = getColumnIndexOrThrow(_stmt, "onDutyInPeriod_onDutyLimit")
            val _columnIndexOfOnDutyInPeriodRulePeriodInDays: Int = getColumnIndexOrThrow(_stmt, "onDutyInPeriod_periodInDays")
            val _columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration: Int = getColumnIndexOrThrow(_stmt,
                    "onDutySinceOffDuty_offDutyDuration")
            val _columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit: Int = getColumnIndexOrThrow(_stmt, "onDutySinceOffDuty_onDutyLimit")
            val _columnIndexOfSingleDrivingSbRulesHasOnDutyLimit: Int = getColumnIndexOrThrow(_stmt,
                    "singleDrivingSb_hasOnDutyLimit")
            val _columnIndexOfSingleDrivingSbRulesMinimalSb: Int = getColumnIndexOrThrow(_stmt, "singleDrivingSb_minimalSb")
            val _columnIndexOfSingleDrivingSbRulesRequiredSb: Int = getColumnIndexOrThrow(_stmt,
                    "singleDrivingSb_requiredSb")
            val _columnIndexOfSingleDrivingSbRulesShiftLimit: Int = getColumnIndexOrThrow(_stmt, "singleDrivingSb_shiftLimit")
            val _columnIndexOfTeamDrivingSbRulesHasOnDutyLimit: Int = getColumnIndexOrThrow(_stmt,
                    "teamDrivingSb_hasOnDutyLimit")
            val _columnIndexOfTeamDrivingSbRulesMinimalSb: Int = getColumnIndexOrThrow(_stmt, "teamDrivingSb_minimalSb")
            val _columnIndexOfTeamDrivingSbRulesRequiredSb: Int = getColumnIndexOrThrow(_stmt,
                    "teamDrivingSb_requiredSb")
            val _columnIndexOfTeamDrivingSbRulesShiftLimit: Int = getColumnIndexOrThrow(_stmt, "teamDrivingSb_shiftLimit")
            val _columnIndexOfDailyParametersDailyDriving: Int = getColumnIndexOrThrow(_stmt, "dailyParameters_dailyDriving")
            val _columnIndexOfDailyParametersDailyOnDuty: Int = getColumnIndexOrThrow(_stmt, "dailyParameters_dailyOnDuty")
            val _columnIndexOfDailyParametersDailyMinimumOfDuty: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyMinimumOfDuty")
            val _columnIndexOfDailyParametersDailyOffDutyMinimumBlock: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyOffDutyMinimumBlock")
            val _columnIndexOfDailyParametersDailyOffDutySmallInterval: Int = getColumnIndexOrThrow(_stmt,
                    "dailyParameters_dailyOffDutySmallInterval")
            val _columnIndexOfDeferralParametersLimit: Int = getColumnIndexOrThrow(_stmt, "deferralParameters_limit")
            val _columnIndexOfDeferralParametersCombinedDrivingLimit: Int = getColumnIndexOrThrow(_stmt,
                    "deferralParameters_combinedDrivingLimit")
            val _columnIndexOfDeferralParametersCombinedOffDuty: Int = getColumnIndexOrThrow(_stmt,
                    "deferralParameters_combinedOffDuty")
            // Same row mapping as findZoneByKey, but it ends in a positional constructor call. The
            // same all-NULL rules decide which nested groups become null.
            val _result: CanadaHosRules? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpCycleRuleId: Long
                _tmpCycleRuleId = _stmt.getLong(_columnIndexOfCycleRuleId)
                val _tmpRestartRuleId: Long
                _tmpRestartRuleId = _stmt.getLong(_columnIndexOfRestartRuleId)
                val _tmpHosTypeValue: String
                _tmpHosTypeValue = _stmt.getText(_columnIndexOfHosTypeValue)
                val _tmpOperatingZone: OperatingZone
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfOperatingZone)
                // The zone is parsed again from the row, not copied from the argument, so the
                // returned value is whatever the converter produces for the stored text.
                _tmpOperatingZone = converters.parseOperatingZone(_tmp_1)!!
                val _tmpShiftResetInterval: Long
                _tmpShiftResetInterval = _stmt.getLong(_columnIndexOfShiftResetInterval)
                val _tmpMandatoryDriving: Long
                _tmpMandatoryDriving = _stmt.getLong(_columnIndexOfMandatoryDriving)
                val _tmpMandatoryOnDuty: Long
                _tmpMandatoryOnDuty = _stmt.getLong(_columnIndexOfMandatoryOnDuty)
                val _tmpMandatoryAnyStatus: Long
                _tmpMandatoryAnyStatus = _stmt.getLong(_columnIndexOfMandatoryAnyStatus)
                val _tmpCycleRestartInterval: Long
                _tmpCycleRestartInterval = _stmt.getLong(_columnIndexOfCycleRestartInterval)
                val _tmpOffDutyInPeriodRule: OffDutyInPeriodRule
                val _tmpOffDutyInPeriodRule_offDutyDuration: Long
                _tmpOffDutyInPeriodRule_offDutyDuration = _stmt.getLong(_columnIndexOfOffDutyInPeriodRuleOffDutyDuration)
                val _tmpOffDutyInPeriodRule_periodInDays: Long
                _tmpOffDutyInPeriodRule_periodInDays = _stmt.getLong(_columnIndexOfOffDutyInPeriodRulePeriodInDays)
                _tmpOffDutyInPeriodRule = OffDutyInPeriodRule(_tmpOffDutyInPeriodRule_offDutyDuration,
                    _tmpOffDutyInPeriodRule_periodInDays)
                val _tmpOnDutyInPeriodRule: OnDutyInPeriodRule
                val _tmpOnDutyInPeriodRule_onDutyLimit: Long
                _tmpOnDutyInPeriodRule_onDutyLimit = _stmt.getLong(_columnIndexOfOnDutyInPeriodRuleOnDutyLimit)
                val _tmpOnDutyInPeriodRule_periodInDays: Long
                _tmpOnDutyInPeriodRule_periodInDays = _stmt.getLong(_columnIndexOfOnDutyInPeriodRulePeriodInDays)
                _tmpOnDutyInPeriodRule = OnDutyInPeriodRule(_tmpOnDutyInPeriodRule_onDutyLimit,
                    _tmpOnDutyInPeriodRule_periodInDays)
                // As in findZoneByKey, the group is null only when both columns are NULL. A lone
                // NULL column reads as 0.
                val _tmpOnDutySinceOffDutyRule: OnDutySinceOffDutyRule2?
                val _tmp_2: Boolean
                _tmp_2 = _stmt.isNull(_columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration) &&
                    _stmt.isNull(_columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit)
                if (_tmp_2) {
                    _tmpOnDutySinceOffDutyRule = null
                } else {
                    val _tmpOnDutySinceOffDutyRule_offDutyDuration: Long
                    _tmpOnDutySinceOffDutyRule_offDutyDuration = _stmt.getLong(_columnIndexOfOnDutySinceOffDutyRuleOffDutyDuration)
                    val _tmpOnDutySinceOffDutyRule_onDutyLimit: Long
                    _tmpOnDutySinceOffDutyRule_onDutyLimit = _stmt.getLong(_columnIndexOfOnDutySinceOffDutyRuleOnDutyLimit)
                    _tmpOnDutySinceOffDutyRule = OnDutySinceOffDutyRule2(_tmpOnDutySinceOffDutyRule_offDutyDuration,
                        _tmpOnDutySinceOffDutyRule_onDutyLimit)
                }
                val _tmpSingleDrivingSbRules: SbRules
                val _tmpSingleDrivingSbRules_hasOnDutyLimit: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmt.getLong(_columnIndexOfSingleDrivingSbRulesHasOnDutyLimit).toInt()
                _tmpSingleDrivingSbRules_hasOnDutyLimit = _tmp_3 != 0
                val _tmpSingleDrivingSbRules_minimalSb: Long
                _tmpSingleDrivingSbRules_minimalSb = _stmt.getLong(_columnIndexOfSingleDrivingSbRulesMinimalSb)
                val _tmpSingleDrivingSbRules_requiredSb: Long
                _tmpSingleDrivingSbRules_requiredSb = _stmt.getLong(_columnIndexOfSingleDrivingSbRulesRequiredSb)
                val _tmpSingleDrivingSbRules_shiftLimit: Long
                _tmpSingleDrivingSbRules_shiftLimit = _stmt.getLong(_columnIndexOfSingleDrivingSbRulesShiftLimit)
                _tmpSingleDrivingSbRules = SbRules(_tmpSingleDrivingSbRules_hasOnDutyLimit,
                    _tmpSingleDrivingSbRules_minimalSb, _tmpSingleDrivingSbRules_requiredSb,
                    _tmpSingleDrivingSbRules_shiftLimit)
                val _tmpTeamDrivingSbRules: SbRules
                val _tmpTeamDrivingSbRules_hasOnDutyLimit: Boolean
                val _tmp_4: Int
                _tmp_4 = _stmt.getLong(_columnIndexOfTeamDrivingSbRulesHasOnDutyLimit).toInt()
                _tmpTeamDrivingSbRules_hasOnDutyLimit = _tmp_4 != 0
                val _tmpTeamDrivingSbRules_minimalSb: Long
                _tmpTeamDrivingSbRules_minimalSb = _stmt.getLong(_columnIndexOfTeamDrivingSbRulesMinimalSb)
                val _tmpTeamDrivingSbRules_requiredSb: Long
                _tmpTeamDrivingSbRules_requiredSb = _stmt.getLong(_columnIndexOfTeamDrivingSbRulesRequiredSb)
                val _tmpTeamDrivingSbRules_shiftLimit: Long
                _tmpTeamDrivingSbRules_shiftLimit = _stmt.getLong(_columnIndexOfTeamDrivingSbRulesShiftLimit)
                _tmpTeamDrivingSbRules = SbRules(_tmpTeamDrivingSbRules_hasOnDutyLimit,
                    _tmpTeamDrivingSbRules_minimalSb, _tmpTeamDrivingSbRules_requiredSb,
                    _tmpTeamDrivingSbRules_shiftLimit)
                // All five daily columns must be NULL for a null DailyParameters2. Otherwise
                // missing values become 0.
                val _tmpDailyParameters: DailyParameters2?
                val _tmp_5: Boolean
                _tmp_5 = _stmt.isNull(_columnIndexOfDailyParametersDailyDriving) && _stmt.isNull(_columnIndexOfDailyParametersDailyOnDuty) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyMinimumOfDuty) && _stmt.isNull(_columnIndexOfDailyParametersDailyOffDutyMinimumBlock) &&
                    _stmt.isNull(_columnIndexOfDailyParametersDailyOffDutySmallInterval)
                if (_tmp_5) {
                    _tmpDailyParameters = null
                } else {
                    val _tmpDailyParameters_dailyDriving: Long
                    _tmpDailyParameters_dailyDriving = _stmt.getLong(_columnIndexOfDailyParametersDailyDriving)
                    val _tmpDailyParameters_dailyOnDuty: Long
                    _tmpDailyParameters_dailyOnDuty = _stmt.getLong(_columnIndexOfDailyParametersDailyOnDuty)
                    val _tmpDailyParameters_dailyMinimumOfDuty: Long
                    _tmpDailyParameters_dailyMinimumOfDuty = _stmt.getLong(_columnIndexOfDailyParametersDailyMinimumOfDuty)
                    val _tmpDailyParameters_dailyOffDutyMinimumBlock: Long
                    _tmpDailyParameters_dailyOffDutyMinimumBlock = _stmt.getLong(_columnIndexOfDailyParametersDailyOffDutyMinimumBlock)
                    val _tmpDailyParameters_dailyOffDutySmallInterval: Long
                    _tmpDailyParameters_dailyOffDutySmallInterval = _stmt.getLong(_columnIndexOfDailyParametersDailyOffDutySmallInterval)
                    _tmpDailyParameters = DailyParameters2(_tmpDailyParameters_dailyDriving, _tmpDailyParameters_dailyOnDuty,
                        _tmpDailyParameters_dailyMinimumOfDuty, _tmpDailyParameters_dailyOffDutyMinimumBlock,
                        _tmpDailyParameters_dailyOffDutySmallInterval)
                }
                val _tmpDeferralParameters: DeferralParameters2?
                val _tmp_6: Boolean
                _tmp_6 = _stmt.isNull(_columnIndexOfDeferralParametersLimit) && _stmt.isNull(_columnIndexOfDeferralParametersCombinedDrivingLimit) &&
                    _stmt.isNull(_columnIndexOfDeferralParametersCombinedOffDuty)
                if (_tmp_6) {
                    _tmpDeferralParameters = null
                } else {
                    val _tmpDeferralParameters_limit: Long
                    _tmpDeferralParameters_limit = _stmt.getLong(_columnIndexOfDeferralParametersLimit)
                    val _tmpDeferralParameters_combinedDrivingLimit: Long
                    _tmpDeferralParameters_combinedDrivingLimit = _stmt.getLong(_columnIndexOfDeferralParametersCombinedDrivingLimit)
                    val _tmpDeferralParameters_combinedOffDuty: Long
                    _tmpDeferralParameters_combinedOffDuty = _stmt.getLong(_columnIndexOfDeferralParametersCombinedOffDuty)
                    _tmpDeferralParameters = DeferralParameters2(_tmpDeferralParameters_limit,
                        _tmpDeferralParameters_combinedDrivingLimit, _tmpDeferralParameters_combinedOffDuty)
                }
                // The positional arguments must follow the CanadaHosRules constructor order
                // exactly. Two swapped Long arguments of the same type would still compile and
                // silently misplace values.
                CanadaHosRules(_tmpId, _tmpCycleRuleId, _tmpRestartRuleId, _tmpHosTypeValue,
                    _tmpOperatingZone, _tmpShiftResetInterval, _tmpMandatoryDriving, _tmpMandatoryOnDuty,
                    _tmpMandatoryAnyStatus, _tmpCycleRestartInterval, _tmpOffDutyInPeriodRule, _tmpOnDutyInPeriodRule,
                    _tmpOnDutySinceOffDutyRule, _tmpSingleDrivingSbRules, _tmpTeamDrivingSbRules, _tmpDailyParameters,
                    _tmpDeferralParameters)
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Lists the cargo types referenced by UsaHosRules rows with the given cycleRuleId, one row per
     * cargoTypeId because of the GROUP BY. Cargo types with no matching HOS row are filtered out
     * by the WHERE clause on cycleRuleId.
     */
    public override suspend fun listZonesByTrip(parentId: Long): List<UsaCargoType> = performSuspending(__db, true, false) { _connection ->
        val _sql: String =
                "select CargoType.* from CargoType left join UsaHosRules on cargoTypeId = CargoType.id where cycleRuleId = ? group by UsaHosRules.cargoTypeId"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, parentId)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: MutableList<UsaCargoType> = mutableListOf()
            while (_stmt.step()) {
                val _item: UsaCargoType
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                _item = UsaCargoType(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Lists the restart rules referenced by UsaHosRules rows that match both a cargo type and a
     * cycle rule, one row per restartRuleId.
     */
    public override suspend fun listZonesInRange(parentId: Long, zoneId: Long): List<UsaRestartRule> = performSuspending(__db, true, false) { _connection ->
        val _sql: String =
                "select RestartRule.* from RestartRule left join UsaHosRules on restartRuleId = RestartRule.id where cargoTypeId = ? and cycleRuleId = ?  group by UsaHosRules.restartRuleId"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // The first placeholder (cargoTypeId) takes zoneId, and the second (cycleRuleId) takes
            // parentId. For example, listZonesInRange(parentId = 3, zoneId = 7) queries
            // cargoTypeId = 7 and cycleRuleId = 3.
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, zoneId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, parentId)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: MutableList<UsaRestartRule> = mutableListOf()
            while (_stmt.step()) {
                val _item: UsaRestartRule
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                _item = UsaRestartRule(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns every CargoType row, in no specified order. An empty table gives an empty list.
     */
    public override suspend fun listZoneRules(): List<UsaCargoType> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from CargoType"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
            val _result: MutableList<UsaCargoType> = mutableListOf()
            while (_stmt.step()) {
                val _item: UsaCargoType
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                _item = UsaCargoType(
                    id = _tmpId,
                    name = _tmpName,
                    description = _tmpDescription
                )
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads one UsaHosRules row by a nullable id. A null id binds NULL and therefore returns null.
     */
    public override suspend fun findZoneById(id: Long?): UsaHosRules? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "select * from UsaHosRules where id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (id == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, id)
            }
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfCycleRuleId: Int = getColumnIndexOrThrow(_stmt, "cycleRuleId")
            val _columnIndexOfCargoTypeId: Int = getColumnIndexOrThrow(_stmt, "cargoTypeId")
            val _columnIndexOfRestartRuleId: Int = getColumnIndexOrThrow(_stmt, "restartRuleId")
            val _columnIndexOfHosTypeValue: Int = getColumnIndexOrThrow(_stmt, "HOSTypeValue")
            val _columnIndexOfCycleDuration: Int = getColumnIndexOrThrow(_stmt, "HOSCycleDuration")
            val _columnIndexOfShiftDuration: Int = getColumnIndexOrThrow(_stmt, "HOSShiftDuration")
            val _columnIndexOfDriveDuration: Int = getColumnIndexOrThrow(_stmt, "HOSDriveDuration")
            val _columnIndexOfBreakDuration: Int = getColumnIndexOrThrow(_stmt, "HOSBreakDuration")
            val _columnIndexOfCycleDays: Int = getColumnIndexOrThrow(_stmt, "HOSCycleDays")
            val _columnIndexOfShiftRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSShiftRestartDuration")
            val _columnIndexOfCycleRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSCycleRestartDuration")
            val _columnIndexOfBreakRestartDuration: Int = getColumnIndexOrThrow(_stmt, "HOSBreakRestartDuration")
            val _columnIndexOfCycleRestartEnabled: Int = getColumnIndexOrThrow(_stmt, "isHOSCycleRestartEnabled")
            val _columnIndexOfBreakAlgorithm: Int = getColumnIndexOrThrow(_stmt, "breakAlgorithm")
            val _columnIndexOfSbEnabled: Int = getColumnIndexOrThrow(_stmt, "isHOSSbEnabled")
            val _columnIndexOfMinSleeperBerth: Int = getColumnIndexOrThrow(_stmt, "HOSMinSleeperBerth")
            val _columnIndexOfMinOffDuty: Int = getColumnIndexOrThrow(_stmt, "HOSMinOffDuty")
            val _columnIndexOfSbRestoreDuration: Int = getColumnIndexOrThrow(_stmt, "HOSSbRestoreDuration")
            val _columnIndexOfExcludeLesserIntervalFromShift: Int = getColumnIndexOrThrow(_stmt, "isSbExcludeLesserIntervalFromShift")
            // One step maps the first matching row, using the same field conversions as
            // findZoneRuleByKey.
            val _result: UsaHosRules? = if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpCycleRuleId: Long
                _tmpCycleRuleId = _stmt.getLong(_columnIndexOfCycleRuleId)
                val _tmpCargoTypeId: Long
                _tmpCargoTypeId = _stmt.getLong(_columnIndexOfCargoTypeId)
                val _tmpRestartRuleId: Long
                _tmpRestartRuleId = _stmt.getLong(_columnIndexOfRestartRuleId)
                val _tmpHosTypeValue: String
                _tmpHosTypeValue = _stmt.getText(_columnIndexOfHosTypeValue)
                val _tmpCycleDuration: Int
                _tmpCycleDuration = _stmt.getLong(_columnIndexOfCycleDuration).toInt()
                val _tmpShiftDuration: Int
                _tmpShiftDuration = _stmt.getLong(_columnIndexOfShiftDuration).toInt()
                val _tmpDriveDuration: Int
                _tmpDriveDuration = _stmt.getLong(_columnIndexOfDriveDuration).toInt()
                val _tmpBreakDuration: Int?
                if (_stmt.isNull(_columnIndexOfBreakDuration)) {
                    _tmpBreakDuration = null
                } else {
                    _tmpBreakDuration = _stmt.getLong(_columnIndexOfBreakDuration).toInt()
                }
                val _tmpCycleDays: Int
                _tmpCycleDays = _stmt.getLong(_columnIndexOfCycleDays).toInt()
                val _tmpShiftRestartDuration: Int
                _tmpShiftRestartDuration = _stmt.getLong(_columnIndexOfShiftRestartDuration).toInt()
                val _tmpCycleRestartDuration: Int
                _tmpCycleRestartDuration = _stmt.getLong(_columnIndexOfCycleRestartDuration).toInt()
                val _tmpBreakRestartDuration: Int?
                if (_stmt.isNull(_columnIndexOfBreakRestartDuration)) {
                    _tmpBreakRestartDuration = null
                } else {
                    _tmpBreakRestartDuration = _stmt.getLong(_columnIndexOfBreakRestartDuration).toInt()
                }
                val _tmpCycleRestartEnabled: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCycleRestartEnabled).toInt()
                _tmpCycleRestartEnabled = _tmp != 0
                val _tmpBreakAlgorithm: BreakAlgorithm
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfBreakAlgorithm)
                _tmpBreakAlgorithm = converters.parseBreakAlgorithm(_tmp_1)!!
                val _tmpSbEnabled: Boolean
                val _tmp_2: Int
                _tmp_2 = _stmt.getLong(_columnIndexOfSbEnabled).toInt()
                _tmpSbEnabled = _tmp_2 != 0
                val _tmpMinSleeperBerth: Int?
                if (_stmt.isNull(_columnIndexOfMinSleeperBerth)) {
                    _tmpMinSleeperBerth = null
                } else {
                    _tmpMinSleeperBerth = _stmt.getLong(_columnIndexOfMinSleeperBerth).toInt()
                }
                val _tmpMinOffDuty: Int?
                if (_stmt.isNull(_columnIndexOfMinOffDuty)) {
                    _tmpMinOffDuty = null
                } else {
                    _tmpMinOffDuty = _stmt.getLong(_columnIndexOfMinOffDuty).toInt()
                }
                val _tmpSbRestoreDuration: Int?
                if (_stmt.isNull(_columnIndexOfSbRestoreDuration)) {
                    _tmpSbRestoreDuration = null
                } else {
                    _tmpSbRestoreDuration = _stmt.getLong(_columnIndexOfSbRestoreDuration).toInt()
                }
                val _tmpExcludeLesserIntervalFromShift: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmt.getLong(_columnIndexOfExcludeLesserIntervalFromShift).toInt()
                _tmpExcludeLesserIntervalFromShift = _tmp_3 != 0
                // The positional arguments must match the UsaHosRules constructor order. Several
                // adjacent Int and Boolean parameters share a type, so a swap would compile and
                // misplace values.
                UsaHosRules(_tmpId, _tmpCycleRuleId, _tmpCargoTypeId, _tmpRestartRuleId, _tmpHosTypeValue,
                        _tmpCycleDuration, _tmpShiftDuration, _tmpDriveDuration, _tmpBreakDuration, _tmpCycleDays,
                        _tmpShiftRestartDuration, _tmpCycleRestartDuration, _tmpBreakRestartDuration,
                        _tmpCycleRestartEnabled, _tmpBreakAlgorithm, _tmpSbEnabled, _tmpMinSleeperBerth,
                        _tmpMinOffDuty, _tmpSbRestoreDuration, _tmpExcludeLesserIntervalFromShift)
            } else {
                null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    // Emits the row count of every rules table, one value per table.
    public override fun observeZoneIds(): Single<List<Long>> = RxRoom.createSingle(__db, true, false) { _connection ->
        val _sql: String = "select * from (select count(*) as size from RestartRule union all select count(*) as size from CycleRule union all select count(*) as size from CargoType union all select count(*) as size from UsaHosRules union all select count(*) as size from CanadaHosRules union all select count(*) as size from CanadaCycleRule union all select count(*) as size from CanadaRestartRule)"
        // Each `count(*)` select returns exactly one row, even for an empty table, where the count
        // is 0. UNION ALL keeps duplicate counts, so the list always has seven entries, one for
        // each select. createSingle(__db, true, false) runs the query on a read-only connection
        // without a transaction.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: MutableList<Long> = mutableListOf()
            // The loop steps through the seven count rows and adds each one to the result.
            while (_stmt.step()) {
                val _item: Long
                // Column 0 is the `size` alias, the only column the outer select returns.
                _item = _stmt.getLong(0)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }
}
