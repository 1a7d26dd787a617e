/*
 * Stores and reads bypass-request notification rows in the BypassRequestNotification table through
 * Room's connection-based API. Each public method builds its SQL, or uses the insert adapter, and
 * hands a private execute helper to a Room runner: performSuspending for suspend writes,
 * createFlow for the observed query and RxRoom.createCompletable for the read flag. Every helper
 * prepares its own statement on the connection it is given, binds arguments from index 1 and
 * closes the statement in a finally block. The only state is the insert adapter, which is created
 * once in init and reused for every save.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import notification.entity.BypassRequestNotificationEntity

class BypassRequestDaoImpl(private val __db: RoomDatabase) : RoomDaoBase() {
    /**
     * Created once in init and shared by every call to executeInsert, so saves do not build a new
     * adapter each time.
     */
    private val __insertionAdapterOfBypassRequestNotificationEntity:
        EntityInsertAdapter<BypassRequestNotificationEntity>

    init {
        __insertionAdapterOfBypassRequestNotificationEntity = BypassRequestInsertionAdapter()
    }

    /**
     * Runs on a writable connection inside a transaction. Because the adapter uses INSERT OR
     * REPLACE, saving an entity whose id already exists overwrites that row instead of failing.
     */
    override suspend fun saveConfig(config: BypassRequestNotificationEntity) =
        performSuspending(
            __db,
            false,
            true,
        ) { connection ->
            executeInsert(config, connection)
        }

    /**
     * createFlow runs the query when the flow is collected and runs it again whenever the
     * BypassRequestNotification table changes, emitting a fresh list each time. The list is newest
     * first by _datetime and is empty when no row matches both driverId and companyId.
     */
    override fun observeConfigs(
        driverId: Long,
        companyId: Long,
    ): Flow<List<BypassRequestNotificationEntity>> =
        createFlow(
            __db,
            false,
            arrayOf(
                "BypassRequestNotification",
            ),
        ) { connection ->
            executeQueryByDriver(
                "select * from BypassRequestNotification where driverId = ? and companyId = ? order by _datetime DESC",
                driverId,
                companyId,
                connection,
            )
        }

    /**
     * Builds one placeholder per id. For configIds [4, 9, 12] the SQL becomes "delete from
     * BypassRequestNotification where id in (?,?,?)", and executeDeleteByIds binds 4, 9 and 12 at
     * positions 1, 2 and 3.
     */
    override suspend fun deleteConfigs(configIds: List<Long>) {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("delete from BypassRequestNotification where id in (")
        val _inputSize = configIds.size
        // An empty list adds no placeholders, so the IN list is empty and no argument is bound.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        performSuspending(
            __db,
            false,
            true,
        ) { connection ->
            executeDeleteByIds(_sql, configIds, connection)
        }
    }

    /**
     * Nothing runs until the Completable is subscribed; each subscription sets isRead to 1 for the
     * row with this id in a writable transaction. An id with no matching row completes without
     * changing anything.
     */
    override fun observeConfig(id: Long): Completable =
        RxRoom.createCompletable(
            __db,
            false,
            true,
        ) { connection ->
            executeMarkAsRead(
                "update BypassRequestNotification set isRead = 1 where id = ?",
                id,
                connection,
            )
        }

    private class BypassRequestInsertionAdapter : EntityInsertAdapter<BypassRequestNotificationEntity>() {
        /**
         * The eight placeholders follow the column order, and bind fills them at matching indexes
         * 1 to 8.
         */
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `BypassRequestNotification` (`id`,`driverId`,`companyId`,`_datetime`,`isAccepted`,`vin`,`companyName`,`isRead`) VALUES (?,?,?,?,?,?,?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: BypassRequestNotificationEntity,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.driverId)
            statement.bindLong(3, entity.companyId)
            statement.bindLong(4, entity.dateTime)
            // Booleans are written as 1 or 0 because the column holds integers.
            val _tmp: Int = if (entity.isAccepted) 1 else 0
            statement.bindLong(5, _tmp.toLong())
            statement.bindText(6, entity.vin)
            statement.bindText(7, entity.companyName)
            val _tmp_1: Int = if (entity.isRead) 1 else 0
            statement.bindLong(8, _tmp_1.toLong())
        }
    }

    public companion object {
        public fun getMigrations(): List<KClass<*>> {
            return emptyList()
        }
    }

    private fun executeQueryByDriver(
        sql: String,
        driverId: Long,
        companyId: Long,
        connection: SQLiteConnection,
    ): List<BypassRequestNotificationEntity> {
        val statement = connection.prepare(sql)
        try {
            // Positions are 1-based and follow the SQL order: driverId fills the first ? and
            // companyId the second.
            var i = 1

            statement.bindLong(i++, driverId)
            statement.bindLong(i++, companyId)
            // Column positions are looked up by name once, before the loop; a missing column
            // throws before any row is read.
            val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
            val _columnIndexOfDriverId = getColumnIndexOrThrow(statement, "driverId")
            val _columnIndexOfCompanyId = getColumnIndexOrThrow(statement, "companyId")
            val _columnIndexOfDateTime = getColumnIndexOrThrow(statement, "_datetime")
            val _columnIndexOfIsAccepted = getColumnIndexOrThrow(statement, "isAccepted")
            val _columnIndexOfVin = getColumnIndexOrThrow(statement, "vin")
            val _columnIndexOfCompanyName = getColumnIndexOrThrow(statement, "companyName")
            val _columnIndexOfIsRead = getColumnIndexOrThrow(statement, "isRead")
            val _result = ArrayList<BypassRequestNotificationEntity>()
            while (statement.step()) {
                val _item: BypassRequestNotificationEntity
                val _tmpId: Long
                _tmpId = statement.getLong(_columnIndexOfId)
                val _tmpDriverId: Long
                _tmpDriverId = statement.getLong(_columnIndexOfDriverId)
                val _tmpCompanyId: Long
                _tmpCompanyId = statement.getLong(_columnIndexOfCompanyId)
                val _tmpDateTime: Long
                _tmpDateTime = statement.getLong(_columnIndexOfDateTime)
                val _tmpIsAccepted: Boolean
                val _tmp: Int
                _tmp = statement.getLong(_columnIndexOfIsAccepted).toInt()
                // Any nonzero stored value reads as true, not only 1.
                _tmpIsAccepted = _tmp != 0
                val _tmpVin: String
                _tmpVin = statement.getText(_columnIndexOfVin)
                val _tmpCompanyName: String
                _tmpCompanyName = statement.getText(_columnIndexOfCompanyName)
                val _tmpIsRead: Boolean
                val _tmp_1: Int
                _tmp_1 = statement.getLong(_columnIndexOfIsRead).toInt()
                _tmpIsRead = _tmp_1 != 0
                _item =
                    BypassRequestNotificationEntity(
                        _tmpId,
                        _tmpDriverId,
                        _tmpCompanyId,
                        _tmpDateTime,
                        _tmpIsAccepted,
                        _tmpVin,
                        _tmpCompanyName,
                        _tmpIsRead,
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally releases the statement even when binding, stepping or reading a
            // column throws.
            statement.close()
        }
    }

    private fun executeDeleteByIds(
        sql: String,
        configIds: List<Long>,
        connection: SQLiteConnection,
    ) {
        val statement = connection.prepare(sql)
        try {
            var _argIndex = 1
            for (_item in configIds) {
                statement.bindLong(_argIndex, _item)
                _argIndex++
            }
            // A single step runs the whole delete.
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun executeMarkAsRead(
        sql: String,
        id: Long,
        connection: SQLiteConnection,
    ) {
        val statement = connection.prepare(sql)
        try {
            var i = 1

            statement.bindLong(i++, id)
            // One step runs the update; it returns no rows.
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun executeInsert(
        config: BypassRequestNotificationEntity,
        connection: SQLiteConnection,
    ) {
        // The adapter prepares its INSERT OR REPLACE, binds the entity and runs it on the given
        // connection.
        __insertionAdapterOfBypassRequestNotificationEntity.insert(connection, config)
    }
}
