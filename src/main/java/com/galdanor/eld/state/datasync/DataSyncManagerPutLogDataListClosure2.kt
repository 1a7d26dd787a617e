package com.galdanor.eld.state.datasync

import entity.VehicleLogData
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
        data.items.forEach { itemGroup ->
            val srcLog = itemGroup.status
            if (srcLog != null) {
                val log = manager.ecmDao().findStatusRecord(srcLog.sourceId, srcLog.createdAt, srcLog.id)
                // A status record is closed only when its priority still matches the uploaded one,
                // so a record changed locally after upload stays open.
                if (log != null && log.priority == srcLog.priority) {
                    log.closed = true
                    log.ownerId = Clock.now()
                    manager.ecmDao().saveStatus(log)
                }
            }

            // Only stored entries whose revision matches the uploaded one are marked as synced.
            val logs = ArrayList<VehicleLogData>()
            itemGroup.vehicleLogs.forEach { entry ->
                val log = manager.database().logDao()
                    .findOne(entry.driverId, entry.companyId, entry.logId, entry.vehicleId)
                if (log != null && log.revision == entry.revision) {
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
