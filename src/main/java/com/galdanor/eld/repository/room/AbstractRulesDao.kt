/*
 * Replaces whole Room tables of USA and Canada hours-of-service rules, cycle rules, restart rules
 * and USA cargo types with lists the caller passes in. Each interface override wraps one replace
 * method in Completable.fromAction, so nothing touches the database until the Completable is
 * subscribed, and the work runs again on every subscription. Each replace method is a Room
 * @Transaction that first deletes every row of its table and then inserts the new list with
 * REPLACE on conflict. An empty list therefore leaves its table empty.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import canada.rules.CanadaCycleRule
import canada.rules.CanadaHosRules
import canada.rules.CanadaRestartRule
import io.reactivex.Completable
import app.repository.OperatingZoneDao
import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaHosRules
import app.hos.usa.UsaRestartRule

@Dao
abstract class AbstractRulesDao : OperatingZoneDao {
    /**
     * Clear and insert run in the Completable's action inside one transaction, so a failed insert
     * rolls back the clear.
     */
    override fun saveZones(
        canadaHosRules: MutableList<CanadaHosRules>
    ): Completable = Completable.fromAction {
        replaceCanadaHosRules(canadaHosRules)
    }

    /**
     * Leaves the UsaHosRules table holding exactly usaHosRules; stored rows missing from the list
     * are gone once it completes.
     */
    override fun deleteZoneRules(
        usaHosRules: MutableList<UsaHosRules>
    ): Completable = Completable.fromAction {
        replaceUsaHosRules(usaHosRules)
    }

    /**
     * Replaces the full UsaCycleRule table with usaCycleRules.
     */
    override fun deleteZones(
        usaCycleRules: MutableList<UsaCycleRule>
    ): Completable = Completable.fromAction {
        replaceUsaCycleRules(usaCycleRules)
    }

    /**
     * Replaces the full CanadaCycleRule table with canadaCycleRules.
     */
    override fun updateZoneRules(
        canadaCycleRules: MutableList<CanadaCycleRule>
    ): Completable = Completable.fromAction {
        replaceCanadaCycleRules(canadaCycleRules)
    }

    /**
     * Replaces the full CanadaRestartRule table with canadaRestartRules.
     */
    override fun updateZones(
        canadaRestartRules: MutableList<CanadaRestartRule>
    ): Completable = Completable.fromAction {
        replaceCanadaRestartRules(canadaRestartRules)
    }

    /**
     * Replaces the full UsaRestartRule table with usaRestartRules.
     */
    override fun saveZoneConfigs(
        usaRestartRules: MutableList<UsaRestartRule>
    ): Completable = Completable.fromAction {
        replaceUsaRestartRules(usaRestartRules)
    }

    /**
     * Takes a read-only List, unlike the other overrides, and replaces the UsaCargoType table with
     * it.
     */
    override fun saveZoneRules(usaCargoTypes: List<UsaCargoType>): Completable {
        return Completable.fromAction {
            replaceUsaCargoTypes(usaCargoTypes)
        }
    }

    /**
     * Has no WHERE clause, so it empties the whole table; the replace methods call it first,
     * inside their transaction.
     */
    @Query("delete from UsaCargoType")
    abstract fun clearUsaCargoTypes()

    /**
     * REPLACE lets a row whose primary key already exists overwrite the old one, so duplicate keys
     * within one list keep the last element instead of failing the transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsaCargoTypes(usaCargoTypes: List<UsaCargoType>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsaHosRules(usaHosRules: List<UsaHosRules>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsaCycleRules(usaCycleRules: List<UsaCycleRule>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCanadaHosRules(canadaHosRules: List<CanadaHosRules>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCanadaCycleRules(
        canadaCycleRules: List<CanadaCycleRule>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCanadaRestartRules(
        canadaRestartRules: List<CanadaRestartRule>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsaRestartRules(usaRestartRules: List<UsaRestartRule>)

    @Query("delete from UsaHosRules")
    abstract fun clearUsaHosRules()

    @Query("delete from UsaCycleRule")
    abstract fun clearUsaCycleRules()

    @Query("delete from CanadaHosRules")
    abstract fun clearCanadaHosRules()

    @Query("delete from CanadaCycleRule")
    abstract fun clearCanadaCycleRules()

    @Query("delete from CanadaRestartRule")
    abstract fun clearCanadaRestartRules()

    @Query("delete from UsaRestartRule")
    abstract fun clearUsaRestartRules()

    @Transaction
    protected open fun replaceUsaHosRules(usaHosRules: List<UsaHosRules>) {
        // Order matters: inserting first and clearing second would delete the new rows as well.
        clearUsaHosRules()
        insertUsaHosRules(usaHosRules)
    }

    @Transaction
    protected open fun replaceUsaCycleRules(usaCycleRules: List<UsaCycleRule>) {
        clearUsaCycleRules()
        insertUsaCycleRules(usaCycleRules)
    }

    @Transaction
    protected open fun replaceUsaRestartRules(
        usaRestartRules: List<UsaRestartRule>
    ) {
        clearUsaRestartRules()
        insertUsaRestartRules(usaRestartRules)
    }

    @Transaction
    protected open fun replaceUsaCargoTypes(usaCargoTypes: List<UsaCargoType>) {
        clearUsaCargoTypes()
        insertUsaCargoTypes(usaCargoTypes)
    }

    /**
     * Called by saveZones; same clear-then-insert order, so a list of 0 rules leaves
     * CanadaHosRules empty.
     */
    @Transaction
    protected open fun replaceCanadaHosRules(canadaHosRules: List<CanadaHosRules>) {
        clearCanadaHosRules()
        insertCanadaHosRules(canadaHosRules)
    }

    @Transaction
    protected open fun replaceCanadaCycleRules(canadaCycleRules: List<CanadaCycleRule>) {
        clearCanadaCycleRules()
        insertCanadaCycleRules(canadaCycleRules)
    }

    @Transaction
    protected open fun replaceCanadaRestartRules(
        canadaRestartRules: List<CanadaRestartRule>
    ) {
        clearCanadaRestartRules()
        insertCanadaRestartRules(canadaRestartRules)
    }
}
