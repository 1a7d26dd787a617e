/*
 * Stores each downloaded log through the manager, together with its statuses, connection sessions,
 * vehicle logs and co-driver sessions, then saves the company once after every item is done.
 */
package com.galdanor.eld.state.datasync

import app.eld.model.Company2 as Company
import logdata.LogData

internal class DataSyncManagerSaveLogsDataClosure2(
    private val logsData: List<LogData>,
    private val manager: DataSyncManager,
    private val company: Company
) : suspend () -> Unit {

    override suspend fun invoke() {
        logsData.forEach { item ->
            val log = item.log
            manager.saveLog(log, null)
            manager.saveLogStatuses(item)

            manager.saveConnectionSessions(item.connectionSessions)
            // Vehicle logs are tied to their parent log by its driver, company and log id.
            val originalLog = DataSyncManager.LogKey(log.driverId, log.companyId, log.logId)
            manager.saveVehicleLogs(item.vehicleLogs, originalLog)
            manager.saveCoDriverSessions(item.coDriverSessions)
        }
        manager.saveCompany(company)
    }
}
