/*
 * Defines the app's Room database: abstract getters hand out the DAOs, nested interfaces declare
 * further data-access contracts, and helper methods merge several a_2 or i_2 results through
 * RxUtils. Callers get an instance through openDatabase, which builds the "room-database" file
 * with the registered migrations and runs RoomInitializer.migrateOldDb before delivering it. Every
 * method declared in the nested interfaces returns one of the wrapper types a_2, i_2, n_2 or t_2
 * rather than a plain value.
 */
package com.galdanor.eld.repository

import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galdanor.eld.repository.entity.Chat
import dao.AutoAgentDao
import dao.ChatMessageDao
import dao.CompanyDao
import dao.CycleRuleDao
import dao.DriverInCompanyDao
import dao.DrivingSwitchedDao
import dao.DvirDao
import dao.DvirDefectDao
import dao.DvirInspectionDao
import dao.EventEditionDao
import dao.FuelReceiptDao
import dao.FuelVendorDao
import dao.GeographicNameDao
import dao.HosMatrixDao
import dao.IftaDao
import dao.JobDao
import dao.KeyDao
import dao.LogDao
import dao.PositionDao
import dao.ReleaseNoteDao
import dao.RouteDao
import dao.VehicleDao
import db.RoomInitializer
import db.RxUtils
import entry.NewTimeEntry
import java.util.Date
import migration.MigrationManager
import model.Attachment
import model.ChatEntity
import model.Driver
import model.DriverInfo
import model.DriverRecord
import model.Event
import model.Flag
import model.Location
import model.LogDocument
import model.LogEntry
import model.LogEntryKey
import model.LogEntryRecord
import model.LogEvent
import model.Option
import model.Rule
import model.Setting
import model.TimeEntry
import o7.a_2
import o7.i_2
import o7.n_2
import o7.t_2
import query.EventDetails
import query.EventSummary
import trip.Trip
import util.Optional

/**
 * Kept abstract: openDatabase gets the concrete instance from Room.databaseBuilder, which needs
 * implementations of the DAO getters below.
 */
abstract class DataStorage : RoomDatabase() {

    init {
        io.reactivex.disposables.a_2()
    }

    /**
     * The DAO type returned, not the getter's name, decides what a caller receives; getQueueDao,
     * for example, yields the LogDao.
     */
    abstract fun getQueueDao(): LogDao

    abstract fun getSessionDao(): ReleaseNoteDao

    abstract fun getLocationDao(): EventEditionDao

    abstract fun getVehicleDao(): DvirInspectionDao

    abstract fun getInspectionDao(): DvirDao

    abstract fun getFormDao(): CycleRuleDao

    abstract fun getDeviceDao(): FuelReceiptDao

    abstract fun getAccountDao(): AutoAgentDao

    abstract fun getNoteDao(): DriverInCompanyDao

    abstract fun getGroupDao(): CompanyDao

    abstract fun getHistoryDao(): DrivingSwitchedDao

    abstract fun getJobDao(): JobDao

    abstract fun getKeyDao(): KeyDao

    abstract fun getStatusDao(): VehicleDao

    abstract fun getMessageDao(): FuelVendorDao

    abstract fun getTimeDao(): ChatMessageDao

    abstract fun getOrderDao(): GeographicNameDao

    abstract fun getUserDao(): DvirDefectDao

    abstract fun getZoneDao(): PositionDao

    abstract fun getHosMatrixDao(): HosMatrixDao

    abstract fun getPlanDao(): IftaDao

    /**
     * Kept protected; getTripDao narrows it, which compiles only because RouteDao is a TripDao.
     */
    protected abstract fun getRouteDao(): RouteDao

    // Exposes the route DAO only through its TripDao interface
    fun getTripDao(): TripDao = getRouteDao()

    /**
     * Both combine overloads end in RxUtils.combineCompletables, so the same items in the same
     * order give the same result either way.
     */
    fun combineCompletables(completables: List<a_2>): a_2 = RxUtils.combineCompletables(completables)

    /**
     * Spreading the vararg copies the arguments into a new array before listOf wraps it, so later
     * changes to a caller's array do not reach RxUtils.
     */
    fun combine(vararg completables: a_2): a_2 = RxUtils.combineCompletables(listOf(*completables))

    @SafeVarargs
    fun combineMaybes(vararg maybeList: i_2<*>): i_2<*> = RxUtils.combineMaybes(listOf(*maybeList))

    interface ConfigDao {
        // Each save takes a whole list and yields one a_2 for the batch rather than one per item.
        fun saveSettings(objects: List<Setting>): a_2

        fun saveOptions(objects: List<Option>): a_2

        fun saveRules(objects: List<Rule>): a_2

        fun saveFlags(objects: List<Flag>): a_2
    }

    interface DriverDao {
        fun getDrivers(): t_2<List<Driver>>

        fun insert(driver: Driver): a_2

        fun getDriverRecords(): t_2<List<DriverRecord>>

        fun save(driver: DriverRecord): a_2
    }

    interface ChatDao {
        fun findByUid(uid: String): i_2<ChatEntity>

        fun clear(): a_2

        fun updateLastRead(id: Long, date: Date): a_2

        fun getChats(companyId: Long): n_2<List<ChatEntity>>

        fun getChat(id: Long): i_2<Chat>

        fun observeChat(id: Long): t_2<Optional<ChatEntity>?>

        fun getUnreadCount(companyId: Long): n_2<Int>

        fun save(chat: Chat): t_2<Chat>

        /**
         * columns is a vararg, so callers may pass none, one or several Chat.Column values.
         */
        fun observeChats(
            userId: Long,
            companyId: Long,
            vararg columns: Chat.Column
        ): n_2<Optional<Chat>>

        fun updateName(id: Long, name: String): a_2

        fun findByName(name: String): i_2<ChatEntity>

        fun update(chat: ChatEntity): a_2

        fun insert(chat: ChatEntity): a_2

        fun insertAll(objects: List<ChatEntity>): a_2

        fun getById(id: Long): i_2<ChatEntity>

        fun updateDate(id: Long, date: Date): a_2

        /**
         * Message ids arrive as a Set, so one call cannot name the same message twice.
         */
        fun deleteMessages(id: Long, messageIds: Set<Long>): a_2

        fun observeIds(userId: Long, companyId: Long): n_2<Optional<Long>>

        fun deleteChat(id: Long): a_2

        fun deleteByUid(uid: String): a_2

    }

    @Suppress("TooManyFunctions")
    interface TimeEntryDao {
        fun insert(entry: NewTimeEntry): a_2

        fun update(id: Long, time: Long?): a_2

        fun getDrivers(): n_2<List<DriverInfo>>

        fun observeById(id: Long): n_2<DriverInfo>

        fun getById(id: Long): i_2<TimeEntry>

    }

    interface EventDao {
        fun findEvent(uid: String): i_2<Event>

        fun updateStatus(uid: String, uploaded: Long): a_2

        fun deleteByUids(uids: List<String>): a_2

        fun observeByType(
            userId: Long,
            truckId: Long?,
            type: EventType
        ): n_2<Optional<Event>>

        /**
         * truckId is nullable here and in getEventsForDriver, so callers may pass null instead of
         * a truck id.
         */
        fun observeEvents(truckId: Long?, type: EventType): n_2<Optional<Event>>

        fun getEventsForDriver(truckId: Long?): n_2<List<Event>>

        fun getEventsByType(
            userId: Long,
            companyId: Long,
            driverId: Long,
            types: Array<out EventType>
        ): n_2<List<EventDetails>>

        fun getSummaries(userId: Long, companyId: Long): t_2<List<EventSummary>>

        /**
         * Here the types arrive as one Long rather than an EventType array, with from and to
         * bounding the query.
         */
        fun getEvents(
            userId: Long,
            companyId: Long,
            from: Long,
            to: Long,
            types: Long
        ): n_2<List<EventDetails>>

        fun findEvents(uid: String, userId: Long?, companyId: Long, types: Long?): n_2<List<EventDetails>>
    }

    interface LocationDao {
        /**
         * All four edges are Double and positional, so swapping two arguments still compiles and
         * silently changes the box.
         */
        fun findInBounds(
            north: Double,
            south: Double,
            west: Double,
            east: Double
        ): t_2<List<Location>>
    }

    interface TripDao {
        fun observeTrips(userId: Long, time: Long): n_2<List<Trip>>

        fun insert(trip: Trip): a_2

        fun update(trip: Trip): a_2
    }

    interface ClearDao {
        /**
         * defaultTime is the only input, so this contract takes no user or company filter.
         */
        fun clear(defaultTime: Long): a_2
    }

    interface LogEventDao {
        /**
         * Ids to drop and events to store come in one call and yield a single a_2 for both.
         */
        fun replace(oldIds: List<Long>, events: List<LogEvent>): a_2

        fun getById(id: Long): i_2<LogEvent>
    }

    interface AttachmentDao {
        fun getAttachments(entityId: Long?): i_2<List<Attachment>>

        fun insertAll(attachments: Iterable<Attachment>): a_2

        fun delete(id: Long, driverId: Long?): a_2
    }

    @Suppress("TooManyFunctions")
    interface LogEntryDao {
        fun observeLogs(
            userId: Long,
            companyId: Long,
            day: Long
        ): n_2<List<LogEntry>>

        fun observeAll(userId: Long): n_2<List<LogEntry>>

        fun observeRange(userId: Long, companyId: Long): n_2<List<LogEntry>>

        /**
         * Same parameter list as observeLogs above, so callers choose between them only by name.
         */
        fun observeLogsForDay(
            userId: Long,
            companyId: Long,
            day: Long
        ): n_2<List<LogEntry>>

        fun getLogs(userId: Long, companyId: Long, day: Long): t_2<List<LogDocument>>

        fun getLog(userId: Long, companyId: Long, day: Long): i_2<LogEntry>

        fun getByIds(driverId: Long, ids: List<Long>): t_2<List<LogEntry>>

        fun saveAndGet(log: LogEntry): t_2<LogEntry>

        fun insert(log: LogEntryRecord): a_2

        fun delete(log: LogEntryRecord): a_2

        fun remove(log: LogEntryKey): a_2

        /**
         * Taking a Map means each key id appears at most once per call.
         */
        fun updateIds(ids: Map<Long, Long>): a_2
    }

    companion object {

        /**
         * Nothing is built when this returns; building, migrating and the old-database step all
         * run inside the block given to t_2.k, which ends in either emitter.onSuccess or
         * emitter.a.
         */
        fun openDatabase(context: Context): t_2<DataStorage> {
            // lateinit because the value is assigned only inside the block and read only after
            // that assignment.
            lateinit var database: DataStorage
            val single = t_2.k<DataStorage> { emitter ->
                val building = Room.databaseBuilder(context, DataStorage::class.java, "room-database")
                // MigrationManager's array is spread into addMigrations; Room uses these to bring
                // an existing file's schema up to the current version.
                database = building
                        .addMigrations(*MigrationManager.getMigrations())
                        .build()
                // The SQLiteCantOpenDatabaseException catch comes first so that case is swallowed
                // and the database is still delivered; any other exception goes to the general
                // handler.
                try {
                    RoomInitializer.migrateOldDb(database, context)
                } catch (ignore: SQLiteCantOpenDatabaseException) {
                    // No old database to migrate
                } catch (e: Exception) {
                    // return@k skips onSuccess, so the emitter gets the exception or the database,
                    // never both.
                    emitter.a(e)
                    return@k
                }
                // Reached when migrateOldDb finished or the old database could not be opened.
                emitter.onSuccess(database)
            }
            return single
        }

    }

}
