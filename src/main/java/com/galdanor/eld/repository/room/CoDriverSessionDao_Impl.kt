package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.eld.model.CoDriverSession
import kotlin.reflect.KClass

/**
 * Co-driver sessions of a driver in a company, the same way connection sessions are kept: a
 * session is written whole with INSERT OR REPLACE and removed by its id.
 */
class CoDriverSessionDao_Impl(private val database: RoomDatabase) : DatabaseBaseDao() {

    private val insertAdapterOfCoDriverSession: EntityInsertAdapter<CoDriverSession> =
        object : EntityInsertAdapter<CoDriverSession>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `CoDriverSession` (`id`,`driverId`,`companyId`,`codriverId`,`sourceAppId`,`creationDateTime`,`lastUpdateDateTime`,`firstName`,`lastName`,`email`,`eldUserName`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: CoDriverSession) {
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.driverId)
                statement.bindLong(3, entity.companyId)
                statement.bindLong(4, entity.codriverId)
                statement.bindText(5, entity.sourceAppId)
                statement.bindLong(6, entity.creationDateTime)
                statement.bindLong(7, entity.lastUpdateDateTime)
                val firstName = entity.firstName
                if (firstName == null) statement.bindNull(8) else statement.bindText(8, firstName)
                val lastName = entity.lastName
                if (lastName == null) statement.bindNull(9) else statement.bindText(9, lastName)
                statement.bindText(10, entity.email)
                statement.bindText(11, entity.eldUserName)
                statement.bindLong(12, if (entity.syncState) 1L else 0L)
            }
        }

    private val deleteAdapterOfCoDriverSession: EntityDeleteOrUpdateAdapter<CoDriverSession> =
        object : EntityDeleteOrUpdateAdapter<CoDriverSession>() {
            override fun createQuery(): String = "DELETE FROM `CoDriverSession` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: CoDriverSession) {
                statement.bindText(1, entity.id)
            }
        }

    /**
     * The latest session of this app, driver, company and co-driver that started at or before the
     * given time.
     */
    override suspend fun findRoute(
        sourceAppId: String,
        driverId: Long,
        companyId: Long,
        codriverId: Long,
        timestamp: Long
    ): CoDriverSession? {
        val sql = "select * from CoDriverSession where sourceAppId = ? and driverId = ? and companyId = ? and codriverId = ? and creationDateTime <= ? order by lastUpdateDateTime DESC"
        return performSuspending(database, true, false) { connection ->
            query(connection, sql) {
                it.bindText(1, sourceAppId)
                it.bindLong(2, driverId)
                it.bindLong(3, companyId)
                it.bindLong(4, codriverId)
                it.bindLong(5, timestamp)
            }.firstOrNull()
        }
    }

    override suspend fun listRoutes(driverId: Long, companyId: Long): List<CoDriverSession> {
        val sql = "select * from CoDriverSession where driverId = ? and companyId = ?"
        return performSuspending(database, true, false) { connection ->
            query(connection, sql) {
                it.bindLong(1, driverId)
                it.bindLong(2, companyId)
            }
        }
    }

    override suspend fun insertRoute(coDriverSession: CoDriverSession) {
        performSuspending(database, false, true) { connection ->
            insertAdapterOfCoDriverSession.insert(connection, coDriverSession)
        }
    }

    override suspend fun insertRoutes(list: List<CoDriverSession>) {
        performSuspending(database, false, true) { connection ->
            insertAdapterOfCoDriverSession.insert(connection, list)
        }
    }

    override suspend fun listByNames(list: List<String>): List<CoDriverSession> {
        val builder = StringBuilder("select * from CoDriverSession where id in (")
        appendPlaceholders(builder, list.size)
        builder.append(")")
        return performSuspending(database, true, false) { connection ->
            query(connection, builder.toString()) { statement ->
                list.forEachIndexed { index, id -> statement.bindText(index + 1, id) }
            }
        }
    }

    /**
     * The sessions of the company that are not synchronised with the server yet.
     */
    override suspend fun listByTrip(companyId: Long): List<CoDriverSession> {
        val sql = "select * from CoDriverSession where companyId = ? and syncState = 0"
        return performSuspending(database, true, false) { connection ->
            query(connection, sql) { it.bindLong(1, companyId) }
        }
    }

    /**
     * Removes the session with the same id.
     */
    override suspend fun updateRoute(coDriverSession: CoDriverSession) {
        performSuspending(database, false, true) { connection ->
            deleteAdapterOfCoDriverSession.handle(connection, coDriverSession)
        }
    }

    /**
     * The sessions of the driver in the company that overlap the time range.
     */
    override suspend fun listInRange(
        companyId: Long,
        driverId: Long,
        fromTime: Long,
        toTime: Long
    ): List<CoDriverSession> {
        val sql = "select * from CoDriverSession where driverId = ? and companyId = ? and creationDateTime <= ? and lastUpdateDateTime >= ?"
        return performSuspending(database, true, false) { connection ->
            query(connection, sql) {
                it.bindLong(1, driverId)
                it.bindLong(2, companyId)
                it.bindLong(3, toTime)
                it.bindLong(4, fromTime)
            }
        }
    }

    private fun query(
        connection: SQLiteConnection,
        sql: String,
        bindArguments: (SQLiteStatement) -> Unit
    ): List<CoDriverSession> {
        val statement = connection.prepare(sql)
        try {
            bindArguments(statement)
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val driverIdIndex = getColumnIndexOrThrow(statement, "driverId")
            val companyIdIndex = getColumnIndexOrThrow(statement, "companyId")
            val codriverIdIndex = getColumnIndexOrThrow(statement, "codriverId")
            val sourceAppIdIndex = getColumnIndexOrThrow(statement, "sourceAppId")
            val creationDateTimeIndex = getColumnIndexOrThrow(statement, "creationDateTime")
            val lastUpdateDateTimeIndex = getColumnIndexOrThrow(statement, "lastUpdateDateTime")
            val firstNameIndex = getColumnIndexOrThrow(statement, "firstName")
            val lastNameIndex = getColumnIndexOrThrow(statement, "lastName")
            val emailIndex = getColumnIndexOrThrow(statement, "email")
            val eldUserNameIndex = getColumnIndexOrThrow(statement, "eldUserName")
            val syncStateIndex = getColumnIndexOrThrow(statement, "syncState")
            val result = mutableListOf<CoDriverSession>()
            while (statement.step()) {
                result.add(
                    CoDriverSession(
                        statement.getText(idIndex),
                        statement.getLong(driverIdIndex),
                        statement.getLong(companyIdIndex),
                        statement.getLong(codriverIdIndex),
                        statement.getText(sourceAppIdIndex),
                        statement.getLong(creationDateTimeIndex),
                        statement.getLong(lastUpdateDateTimeIndex),
                        if (statement.isNull(firstNameIndex)) null else statement.getText(firstNameIndex),
                        if (statement.isNull(lastNameIndex)) null else statement.getText(lastNameIndex),
                        statement.getText(emailIndex),
                        statement.getText(eldUserNameIndex),
                        statement.getLong(syncStateIndex) != 0L
                    )
                )
            }
            return result
        } finally {
            statement.close()
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
