/*
 * Loads the current driver's status logs for the inspection list and passes them to the list view,
 * once at creation and again after each refresh. The driver and the app services are read from
 * AppComponents once, when the view model is built. Results reach the view only as actions posted
 * on events.
 */
package com.galdanor.eld.ui.dot.inspection.list

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.AppComponents
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import app.backpress.AppLogger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class DriverDotLogsViewModel : BaseLogsListPresenter() {
    private val driverProfile = AppComponents.getInstance().driverManager.currentDriver()
    private val repositoryProvider = AppComponents.getInstance().database
    private val eldState = AppComponents.getInstance().eldState
    private val dataSyncManager = AppComponents.getInstance().dataSyncManager

    init {
        // The first load runs without a sync; only refresh calls the sync manager first.
        viewModelScope.launch {
            reloadData()
        }
    }

    private suspend fun reloadData() {
        val companyId = eldState.company.id
        val driver = driverProfile
        // If either the driver or the company id is missing, nothing is posted and the list keeps
        // what it already shows.
        if (driver != null && companyId != null) {
            val logRepository = repositoryProvider.ecmDao()
            skipExceptions {
                val timelineSplitRules = TimelineSplitRules(driver, eldState.company)
                val startFrom =
                    TimelineCalculator.logStartAfterDays(timelineSplitRules, driver.cycleRuleType)
                val logs = logRepository
                    .listStatusesByRange(driver.infoId, companyId, startFrom)
                    .asFlow()
                    .first()
                // The view gets the logs only when it applies this action, along with the same
                // split rules that set the range.
                events.postValue(object : BaseLogsListPresenter.LogsListViewAction {
                    override fun apply(target: LogsListView) {
                        target.setData(logs, timelineSplitRules, eldState.isEmulation)
                    }
                })
            }
        }
    }

    override fun refresh() {
        driverProfile?.let {
            viewModelScope.launch {
                try {
                    dataSyncManager.sync(it, "logs list refresh").await()
                    reloadData()
                } catch (e: Throwable) {
                    // Rethrowing cancellation lets the coroutine end normally when its scope is
                    // cleared, so it is not reported as an error.
                    if (e is CancellationException) throw e
                    AppLogger.getInstance().error("DriverDotLogsViewModel", e)
                    setError(e)
                } finally {
                    // Runs after success, failure or cancellation, so loading is cleared whatever
                    // the coroutine's outcome.
                    setLoading(false)
                }
            }
        }
    }
}
