package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.eld.model.Document2
import app.eld.model.Event2
import app.eld.model.EventDraft
import app.eld.model.Log2
import app.eld.model.LogMappedEntity
import app.repository.StatusDao
import com.galdanor.common.utils.OptionalValue
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.await

/**
 * Logs of a driver in a company and the documents attached to them. The queries are carried by
 * the generated LogDao_Impl; the StatusDao methods are answered from them.
 */
@Dao
abstract class LogDao : StatusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertEvent(item: Event2)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun insertLog(item: EventDraft)

    @Update(onConflict = OnConflictStrategy.ABORT)
    protected abstract suspend fun updateLogCount(log: EventDraft): Int

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and id = :id")
    protected abstract fun getLogEntityById(driverId: Long, companyId: Long, id: Long): EventDraft?

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and id = :id")
    protected abstract fun observeLogById(driverId: Long, companyId: Long, id: Long): Maybe<Log2>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and startDateTime <= :startDateTime order by id desc limit 1")
    protected abstract fun observeLatestLog(driverId: Long, companyId: Long, startDateTime: Long): Maybe<Log2>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and id = :id")
    abstract suspend fun getLogById(driverId: Long, companyId: Long, id: Long): Log2?

    @Query("select * from Log where driverId = :driverId and companyId = :companyId")
    protected abstract fun observeLogs(driverId: Long, companyId: Long): Observable<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and endDateTime > :endDateTime order by id desc")
    protected abstract fun observeLogsAfterEnd(driverId: Long, companyId: Long, endDateTime: Long): Observable<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and (endDateTime > :endDateTime or isCertified = 0) order by id desc")
    protected abstract fun observeLogsAfterEndOrUncertified(driverId: Long, companyId: Long, endDateTime: Long): Observable<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and endDateTime > :endDateTime order by id desc")
    abstract fun observeLogsAfterEndFlow(driverId: Long, companyId: Long, endDateTime: Long): Flow<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and id = :id limit 1")
    protected abstract fun observeLogByIdLimitOne(driverId: Long, companyId: Long, id: Long): Observable<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId and isCertified = 0 order by id desc")
    protected abstract fun observeUncertifiedLogs(driverId: Long, companyId: Long): Observable<List<Log2>>

    @Query("select * from Log where driverId = :driverId and companyId = :companyId")
    abstract suspend fun getLogs(driverId: Long, companyId: Long): List<Log2>

    @Query("select * from Log where companyId = :companyId and isSynced = 0")
    abstract suspend fun getUnsyncedLogs(companyId: Long): List<Log2>

    @Query("select * from Log where driverId = :driverId and webId in (:webIds)")
    abstract suspend fun getLogsByWebIds(driverId: Long, webIds: List<Long>): List<Log2>

    @Query("delete from Log where driverId = :driverId and companyId = :companyId and id = :id")
    abstract suspend fun deleteLog(driverId: Long, companyId: Long, id: Long)

    @Query("update Log set isCertified = :isCertified where driverId = :driverId and companyId = :companyId and id =:id")
    abstract suspend fun updateLogCertified(driverId: Long, companyId: Long, id: Long, isCertified: Boolean)

    @Query("update Log set changeVersion = :changeVersion, certificationVersion = :certificationVersion, isCertified = :isCertified where driverId = :driverId and companyId = :companyId and id =:id")
    abstract suspend fun updateLogChangeVersion(
        driverId: Long,
        companyId: Long,
        id: Long,
        changeVersion: Long?,
        certificationVersion: Long?,
        isCertified: Boolean
    )

    @Query("select * from Document where id = :id")
    abstract fun observeDocumentById(id: Long): Maybe<Document2>

    @Query("select * from Document where driverId = :driverId and companyId = :companyId and logId = :logId")
    abstract fun observeDocumentsByLog(driverId: Long, companyId: Long, logId: Long): Observable<List<Document2>>

    @Query("select * from Document where driverId = :driverId and companyId = :companyId and logId = :logId")
    abstract suspend fun getDocumentsByLog(driverId: Long, companyId: Long, logId: Long): List<Document2>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDocuments(documents: List<Document2>)

    @Query("delete from Document where id = :id")
    abstract fun deleteDocument(id: Long): Completable

    @Query("delete from Document where driverId = :driverId and companyId = :companyId and logId = :logId and id not in (:ids)")
    abstract suspend fun deleteDocumentsNotIn(driverId: Long, companyId: Long, logId: Long, ids: List<Long>)

    @Query("update document set name = :name where id = :id")
    abstract fun updateDocumentName(id: Long, name: String): Completable

    @Delete
    abstract suspend fun deleteLog(`object`: EventDraft)

    @Query("update Log set editSuggestionId = :editSuggestionId where webId = :webId")
    abstract suspend fun updateLogEditSuggestion(webId: Long, editSuggestionId: Long)

    /**
     * Stores a log received from the server together with its previous duty status and special
     * events. The stored log keeps its terminal timezone; a new one takes its own (the company's).
     */
    @Transaction
    open suspend fun upsertLogMapped(log: LogMappedEntity) {
        log.dutyEvent?.let { insertEvent(it) }
        log.specialEvent?.let { insertEvent(it) }
        val stored = getLogEntityById(log.driverId, log.companyId, log.logId)
        val timezoneId = stored?.terminalTimeZoneId ?: log.terminalTimeZoneId ?: return
        val entity = EventDraft(log, timezoneId)
        if (updateLogCount(entity) == 0) {
            insertLog(entity)
        }
    }

    /**
     * Updates the log or, when it is not stored yet, inserts it; returns it as read back.
     */
    @Transaction
    protected open suspend fun upsertLogSync(log: Log2): Log2 {
        if (updateLogCount(log) == 0) {
            insertLog(log)
        }
        return getLogById(log.driverId, log.companyId, log.id) ?: log
    }

    /**
     * Each entry maps a log's web id to the edit suggestion that refers to it.
     */
    @Transaction
    protected open suspend fun updateLogsEditSuggestionInternal(logEsMap: Map<Long, Long>) {
        logEsMap.forEach { (webId, editSuggestionId) -> updateLogEditSuggestion(webId, editSuggestionId) }
    }

    override fun listStatuses(companyId: Long, driverId: Long, timestamp: Long): Observable<List<Document2>> =
        observeDocumentsByLog(companyId, driverId, timestamp)

    // The one caller stores the documents the server returned after an upload.
    override suspend fun deleteStatuses(list: List<Document2>) = insertDocuments(list)

    override suspend fun saveStatus(status: Log2): Log2 = upsertLogSync(status)

    override suspend fun findStatuses(companyId: Long, driverId: Long, timestamp: Long): List<Document2> =
        getDocumentsByLog(companyId, driverId, timestamp)

    override fun observeStatuses(companyId: Long, driverId: Long): Observable<List<Log2>> =
        observeLogs(companyId, driverId)

    override fun observeStatusesByTrip(logId: Long, driverId: Long, timestamp: Long): Observable<List<Log2>> =
        observeLogsAfterEnd(logId, driverId, timestamp)

    override suspend fun updateStatusRecord(logMappedEntity: LogMappedEntity) = upsertLogMapped(logMappedEntity)

    override suspend fun saveStatusMap(map: Map<Long, Long>) = updateLogsEditSuggestionInternal(map)

    override fun findStatusById(id: Long): Maybe<Document2> = observeDocumentById(id)

    override fun listStatusesByRange(companyId: Long, driverId: Long, timestamp: Long): Observable<List<Log2>> =
        observeLogsAfterEndOrUncertified(companyId, driverId, timestamp)

    override suspend fun updateStatusFlags(
        driverId: Long,
        logId: Long,
        timestamp: Long,
        timestamp2: Long?,
        timestamp3: Long?,
        customTime: Boolean
    ) = updateLogChangeVersion(driverId, logId, timestamp, timestamp2, timestamp3, customTime)

    override fun observeStatus(userId: Long, notificationId: Long, customTime: Long): Maybe<Log2> =
        observeLogById(userId, notificationId, customTime)

    override fun streamStatuses(companyId: Long, driverId: Long, timestamp: Long): Flow<List<Log2>> =
        observeLogsAfterEndFlow(companyId, driverId, timestamp)

    override fun listStatusesByDriver(companyId: Long, driverId: Long): Observable<List<Log2>> =
        observeUncertifiedLogs(companyId, driverId)

    override fun clearStatuses(index: Long): Completable = deleteDocument(index)

    override suspend fun listStatusHistory(userId: Long): List<Log2> = getUnsyncedLogs(userId)

    override fun updateStatusNote(companyId: Long, notificationId: String): Completable =
        updateDocumentName(companyId, notificationId)

    override suspend fun setStatusFlag(companyId: Long, notificationId: Long, customTime: Long, userId: Boolean) =
        updateLogCertified(companyId, notificationId, customTime, userId)

    override suspend fun findStatusesByIds(driverId: Long, list: List<Long>): List<Log2> =
        getLogsByWebIds(driverId, list)

    override fun observeStatusRecord(driverId: Long, userId: Long, logId: Long): Maybe<Log2> =
        observeLatestLog(driverId, userId, logId)

    override fun observeStatusBatch(driverId: Long, userId: Long, logId: Long): Observable<OptionalValue<Log2>> =
        observeLogByIdLimitOne(driverId, userId, logId).map { OptionalValue.ofNullable(it.firstOrNull()) }

    override suspend fun deleteStatusRecord(userId: Long, notificationId: Long, customTime: Long) =
        deleteLog(userId, notificationId, customTime)

    override suspend fun listStatusRecords(driverId: Long, eventType: Long): List<Log2> = getLogs(driverId, eventType)

    override suspend fun updateStatusBatch(companyId: Long, logId: Long, logMapId: Long, list: List<Long>) =
        deleteDocumentsNotIn(companyId, logId, logMapId, list)

    override suspend fun saveStatusEvent(eventDraft: EventDraft) = deleteLog(eventDraft)

    override suspend fun findStatusRecord(companyId: Long, driverId: Long, timestamp: Long): Log2? =
        getLogById(companyId, driverId, timestamp)
}
