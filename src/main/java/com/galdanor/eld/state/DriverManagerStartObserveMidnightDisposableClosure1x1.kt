/*
 * Runs the midnight-boundary work for one driver: it reloads logs and then refreshes the midnight
 * log, both using the timeline split rules from the captured current log data.
 */
package com.galdanor.eld.state

import kotlinx.coroutines.CoroutineScope
import logs.LogState.CurrentLogData
import app.eld.model.DriverInCompanyWithInfo

/**
 * Observer that reloads logs at the midnight boundary.
 *
 * @see DriverManager.reloadLogsAtMidnight
 * @see DriverManager.refreshMidnightLog
 */
internal class DriverManagerStartObserveMidnightDisposableClosure1x1(
    private val manager: DriverManager,
    private val driver: DriverInCompanyWithInfo,
    private val currentLogData: CurrentLogData
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        manager.reloadLogsAtMidnight(driver, currentLogData.timelineSplitRules)
        // This starts only after the reload call above returns.
        manager.refreshMidnightLog(driver, currentLogData.timelineSplitRules)
    }
}
