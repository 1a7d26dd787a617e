/*
 * Builds the day-by-day log list for unidentified-driver records in DOT inspection mode. The
 * operating zone decides between the Canadian and USA paths. Both paths start from fifteen empty
 * day logs ending today and keep only the days that contain observed records for the driver's
 * VINs. The list is posted to the view as a LogsListUpdater. Loading starts once on construction,
 * and refresh syncs the driver before reloading and then clears the loading state.
 */
package com.galdanor.eld.ui.dot.inspection.list

import androidx.lifecycle.viewModelScope
import app.backpress.AppLogger
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.log.LogCreatorHelper
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.ui.dot.inspection.DotUtils
import database.AppDatabase
import database.EldCertChecker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class UnidentifiedDriverDotLogsViewModel : BaseLogsListPresenter() {
    private val database: AppDatabase = AppComponents.getInstance().database
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val eldState: EldState = AppComponents.getInstance().eldState
    private val dataSyncManager: DataSyncManager = AppComponents.getInstance().dataSyncManager
    /**
     * Read once when the view model is created. reloadData and refresh do nothing while it is
     * null.
     */
    private val driver: DriverInCompanyWithInfo? = driverManager.currentDriver

    private class LogsListUpdater(
        private val log2List: List<Log2>,
        private val viewModel: UnidentifiedDriverDotLogsViewModel
    ) :
        BaseLogsListPresenter.LogsListViewAction {
        /**
         * An empty list shows a placeholder whose message depends on whether the driver's cycle
         * rule is Canadian. reloadData posts this action only after checking that the same
         * captured driver is non-null.
         */
        override fun apply(view: LogsListView) = if (log2List.isEmpty()) {
            view.showPlaceholder(
                    R.string.log_list_no_unidentified_logs_in_inspection_mode_title,
                    if (EldCertChecker.isCanadianCycle(
                            viewModel.driver!!.cycleRuleType
                        )
                    )
                        R.string.log_list_no_unidentified_logs_in_inspection_mode_canada_msg
                    else
                        R.string.log_list_no_unidentified_logs_in_inspection_mode_usa_msg_new,
                    viewModel.eldState.isEmulation
                )
            } else
                view.setData(
                    log2List, viewModel.driverManager.timelineSplitRules,
                    viewModel.eldState.isEmulation
                )
        }

    init {
        viewModelScope.launch { reloadData() }
    }

    // One empty log per day for the last 15 days, oldest first
    private fun createDayLogs(): List<Log2> {
        val result = mutableListOf<Log2>()
        val rules: TimelineSplitRules = driverManager.timelineSplitRules
        val min: Long = TimelineCalculator.currentDayStartMillis(rules)
        // Counting i down from 14 makes the list oldest first: i = 14 starts fourteen days before
        // today's start, and i = 0 is today.
        for (i in 14 downTo 0) {
            result.add(LogCreatorHelper.createEmptyLog(min - TimeUnit.DAYS.toMillis(i.toLong()), rules))
        }
        return result
    }

    private suspend fun getCanadianLogs(): List<Log2> {
        val companyId = eldState.company.id ?: return emptyList()
        val driver = driverManager.currentDriver ?: return emptyList()
        val driverInfoId = driver.infoId
        val allLogs: List<Log2> = createDayLogs()
        val vins = DotUtils.getVinsForObservedLogs(
            database, eldState, companyId, driverInfoId,
            driverManager.timelineSplitRules
        )
        // Runs one observed-log query per day over that day's own start and end. A day is kept if
        // the query returns anything.
        return allLogs
            .filter { log2 ->
                DotUtils.getObservedLogs(
                    database,
                    companyId,
                    log2.startDateTime,
                    log2.endDateTime,
                    vins
                ).isNotEmpty()
            }
    }

    private suspend fun getUsaLogs(): List<Log2> {
        val companyId = eldState.company.id ?: return emptyList()
        val driver = driverManager.currentDriver ?: return emptyList()
        val driverInfoId = driver.infoId
        // Builds its split rules from the driver and the company, while createDayLogs still uses
        // the driverManager's rules.
        val rules: TimelineSplitRules = TimelineSplitRules(driver, eldState.company)
        // One query covers the whole window, from the start given by the zone value to the end of
        // the current log interval. The results are then bucketed by day below.
        val start: Long = TimelineCalculator.logStartAfterDays(rules, eldState.getOperatingZoneValue())
        val end: Long = TimelineCalculator.currentLogInterval(rules).end
        val vins = DotUtils.getVinsForObservedLogs(
            database, eldState, companyId, driverInfoId,
            rules
        )

        val obs = DotUtils.getObservedLogEntries(database, companyId, start, end, vins)
        val daysLogs: List<Log2> = createDayLogs()
        val out: MutableList<Log2> = mutableListOf()

        // Sorts a copy by time and puts each entry into the first day where start <= time < end.
        // An entry exactly at midnight therefore goes to the later day. Entries outside the
        // fifteen days match no day and are dropped. Because the entries are sorted, out stays
        // oldest first, and the contains check keeps each day only once.
        ArrayList(obs)
            .apply { sortBy { it.dateTime } }
            .forEach { entry ->
                for (dayLog in daysLogs) {
                    if (entry.dateTime >= dayLog.startDateTime && entry.dateTime < dayLog.endDateTime) {
                        if (!out.contains(dayLog)) {
                            out.add(dayLog)
                        }
                        break
                    }
                }
            }
        return out
    }

    private suspend fun reloadData() {
        driver ?: return

        val result: List<Log2> = when {
            EldCertChecker.isCanadianZone(
                eldState.operatingZone
            )  -> getCanadianLogs()
            else -> getUsaLogs()
        }
        // postValue lets this run from any thread, and the observer applies the action on the main
        // thread.
        events.postValue(LogsListUpdater(result, this))
    }

    override fun refresh() {
        driver?.let {
            viewModelScope.launch {
                try {
                    dataSyncManager.syncDriver(it, "refresh unidentified logs")
                    reloadData()
                } catch (throwable: Throwable) {
                    // Cancellation is rethrown so the coroutine still stops. Only other failures
                    // are logged and shown as an error.
                    if (throwable is CancellationException) throw throwable
                    AppLogger.getInstance().e(TAG, throwable)
                    setError(throwable)
                } finally {
                    // Clears the loading state whether the sync and reload succeed or fail.
                    setLoading(false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "UnidentifiedDriverDotLogsViewModel"
    }
}
