package com.galdanor.eld.state.datasync

import app.eld.model.VehicleLogData
import logdata.LogBundle
import logging.Logger
import app.brileria.PutLogTask
import time.Clock

internal class DataSyncManagerPutLogDataListClosure2(
    private val data: LogBundle,
    private val manager: DataSyncManager,
    private val result: PutLogTask.Result
) : suspend () -> Unit {

    override suspend fun invoke() {
        data.logs.forEach { itemGroup ->
            val srcLog = itemGroup.log
            if (srcLog != null) {
                val log = manager.ecmDao().findStatusRecord(srcLog.driverId, srcLog.companyId, srcLog.id)
                // A log is marked synced only when its sync time still matches the uploaded one,
                // so a log changed locally after upload stays unsynced.
                if (log != null && log.syncTimestamp == srcLog.syncTimestamp) {
                    log.isSynced = true
                    log.syncTimestamp = Clock.now()
                    manager.ecmDao().saveStatus(log)
                }
            }

            // Only stored entries whose last update matches the uploaded one are marked as synced.
            val logs = ArrayList<VehicleLogData>()
            itemGroup.vehicleLogs.forEach { entry ->
                val log = manager.database().logDao()
                    .findOne(entry.driverId, entry.companyId, entry.logId, entry.vin)
                if (log != null && log.lastUpdateDateTime == entry.lastUpdateDateTime) {
                    log.syncState = true
                    logs.add(log)
                }
            }
            // Entries collected here are passed to deleteAll after being flagged synced; an empty
            // list is passed when nothing matched.
            manager.database().logDao().deleteAll(logs)

            // Every invalid log in the result is deleted once per item group, so with several
            // groups the same deletes repeat.
            result.invalidLogs.forEach { id ->
                Logger.debug("DataSyncManager", "Delete invalid log $id")
                manager.database().ecmDao().deleteStatusRecord(id.driverId, id.companyId, id.logId)
            }
        }

        // Sessions are saved once for the whole bundle, after all item groups are processed.
        manager.saveConnectionSessions(data.connectionSessions)
        manager.saveCoDriverSessions(data.coDriverSessions)
    }
}
