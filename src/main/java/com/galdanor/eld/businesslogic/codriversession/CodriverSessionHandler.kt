/*
 * Keeps co-driver sessions in the route DAO of the app database. updateSessions either extends the
 * session found for this driver, co-driver and time, or creates a new one. Each local write goes
 * through persistSession, which marks the row unsynced. mergeSessions folds sessions from the
 * server into local storage and marks the rows it writes as synced. Both public methods run their
 * reads and writes in one database transaction.
 */
package com.galdanor.eld.businesslogic.codriversession

import database.AppDatabase
import logging.Logger
import app.eld.model.CoDriverSession
import app.eld.model.DriverInCompanyWithInfo
import java.util.UUID

class CodriverSessionHandler(
    private val dataStorage: AppDatabase,
    private val applicationId: String,
) {

    private val sessionStore = dataStorage.routeDao()

    /**
     * The new row gets a random UUID and the same time for creation and last update, and `!!`
     * throws if the creator has no companyId. Missing names and eldUserName become empty strings,
     * while email is stored as it is.
     */
    private suspend fun createSession(
        creatorDriver: DriverInCompanyWithInfo,
        syncedCodriver: DriverInCompanyWithInfo,
        sessionStartTime: Long,
        lastUpdateTime: Long,
    ) {
        Logger.info(
            TAG,
            "createSession $creatorDriver $syncedCodriver $sessionStartTime $lastUpdateTime",
        )
        persistSession(
            CoDriverSession(
                id = UUID.randomUUID().toString(),
                driverId = creatorDriver.infoId,
                companyId = creatorDriver.companyId!!,
                codriverId = syncedCodriver.infoId,
                sourceAppId = applicationId,
                creationDateTime = sessionStartTime,
                lastUpdateDateTime = lastUpdateTime,
                firstName = syncedCodriver.info.firstName ?: "",
                lastName = syncedCodriver.info.lastName ?: "",
                email = syncedCodriver.info.email,
                eldUserName = syncedCodriver.driverInCompany?.eldUserName ?: "",
                syncState = false,
            ),
        )
    }

    /**
     * Every local create or update passes through here, so it always waits for upload. Only
     * mergeSessions sets syncState back to true.
     */
    private suspend fun persistSession(createdSession: CoDriverSession) {
        // locally changed session is not synced yet
        createdSession.syncState = false
        saveSession(createdSession)
    }

    private suspend fun saveSession(session: CoDriverSession) {
        sessionStore.insertRoute(session)
    }

    /**
     * The lookup matches on application id, creator info id, company, co-driver info id and time.
     * Which row comes back depends on the DAO query.
     */
    private suspend fun fetchSession(
        applicationId: String,
        companyId: Long,
        creatorDriver: DriverInCompanyWithInfo,
        syncedCodriver: DriverInCompanyWithInfo,
        time: Long,
    ): CoDriverSession? {
        return sessionStore.findRoute(
            applicationId,
            creatorDriver.infoId,
            companyId,
            syncedCodriver.infoId,
            time,
        )
    }

    /**
     * Names, email and last update time are refreshed. id, creationDateTime and eldUserName are
     * kept.
     */
    private suspend fun updateSession(
        session: CoDriverSession,
        syncedCodriver: DriverInCompanyWithInfo,
        time: Long,
    ) {
        session.firstName = syncedCodriver.info.firstName ?: ""
        session.lastName = syncedCodriver.info.lastName ?: ""
        session.email = syncedCodriver.info.email
        session.lastUpdateDateTime = time
        Logger.info(
            TAG,
            "updateSession ${session.driverId} ${session.codriverId} ${session.creationDateTime} ${session.lastUpdateDateTime}",
        )
        persistSession(session)
    }

    suspend fun mergeSessions(
        webSessions: List<CoDriverSession>,
    ) {
        dataStorage.withTransaction {
            // If the same id appears twice in webSessions, associateBy keeps the last one.
            val webSessionsMap = webSessions.associateBy { it.id }
            val sessionDao = dataStorage.routeDao()
            val localSessionsMap = sessionDao.listByNames(webSessions.map { it.id })
                .associateBy { it.id }
            val sessions = mutableListOf<CoDriverSession>()
            for ((key, webSession) in webSessionsMap) {
                val localSession = localSessionsMap[key]
                // A session unknown locally is stored exactly as the server sent it, marked
                // synced.
                if (localSession == null) {
                    // not exists
                    webSession.syncState = true
                    sessions.add(webSession)
                    continue
                }

                // For the same source app, the local data wins: it is only marked synced if it is
                // not newer than the server copy. For example, local at 100 unsynced with web at
                // 100 is stored synced. Local at 150 with web at 100 is not written and stays
                // unsynced.
                if (localSession.sourceAppId == webSession.sourceAppId) {
                    // same source application
                    if (
                        localSession.lastUpdateDateTime <= webSession.lastUpdateDateTime &&
                        !localSession.syncState
                    ) {
                        val copy = localSession.copy(
                            syncState = true,
                        )
                        sessions.add(copy)
                    }
                } else {
                    // different source application
                    webSession.syncState = true
                    sessions.add(webSession)
                }
            }
            // Everything collected is written in one batch, inside the transaction that read the
            // local rows.
            sessionDao.insertRoutes(sessions)
        }
    }

    suspend fun updateSessions(
        companyId: Long,
        driver: DriverInCompanyWithInfo,
        codriver: DriverInCompanyWithInfo?,
        time: Long,
    ) {
        // Without a co-driver there is no session to record.
        if (codriver == null) {
            return
        }

        dataStorage.withTransaction {
            val currentSession = fetchSession(
                applicationId = applicationId,
                companyId = companyId,
                creatorDriver = driver,
                syncedCodriver = codriver,
                time = time,
            )

            // a session is continued only if it was updated within the allowed interval
            val validSession = currentSession?.let {
                // The window is inclusive, from 0 to 3,600,000 ms (one hour). A last update at
                // 10:00:00 with time 10:59:59 gives diff 3,599,000 and continues the session. At
                // 11:00:01 the diff is 3,601,000, so a new session starts. A negative diff also
                // starts a new session.
                val diff = time - it.lastUpdateDateTime
                it.takeIf { diff in 0..MAX_COMBINED_DISCONNECT_INTERVAL_MS }
            }

            if (validSession != null) {
                updateSession(validSession, codriver, time)
            } else {
                // Time is used as both start and last update.
                createSession(driver, codriver, time, time)
            }
        }
    }

    companion object {
        private const val TAG = "CodriverSessionHandler"
        private const val MAX_COMBINED_DISCONNECT_INTERVAL_MS = 3_600_000L
    }
}
