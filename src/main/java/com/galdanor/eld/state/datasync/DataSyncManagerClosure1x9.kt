/*
 * On logout, asks the driver DAO for the latest record under the driver's company id and, only if
 * one is found, syncs the driver against it through the manager's sync runner.
 */
package com.galdanor.eld.state.datasync

import app.eld.model.DriverInCompanyWithInfo

/**
 * Syncs the driver together with its company on logout.
 */
internal class DataSyncManagerClosure1x9(
    private val manager: DataSyncManager
) : suspend (DriverInCompanyWithInfo) -> Unit {

    override suspend fun invoke(driver: DriverInCompanyWithInfo) {
        // A driver with no company id is skipped entirely.
        val companyId = driver.companyId ?: return
        val oldCompany = manager.database.driverDao().findLatest(companyId.toLong())
        if (oldCompany != null) {
            manager.runSync {
                manager.syncDriverCompany(
                    driver,
                    oldCompany,
                    description = "logout"
                )
            }
        }
    }
}
