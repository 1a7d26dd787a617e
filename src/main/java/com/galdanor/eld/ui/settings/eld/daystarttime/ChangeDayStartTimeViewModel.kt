/*
 * Lets the current driver pick a new hour for the start of their log day and applies it. The
 * picker is seeded with the day start of the latest change request. onTimeClick reads the picked
 * hour and rejects it when the hours-of-service results show a modified restart or a started
 * cycle, or when the hour is unchanged; otherwise it publishes confirmation data. onConfirmClick
 * then reloads earlier logs that end within the last 24 hours, sends the new start to the server,
 * applies the response, syncs the driver, and emits a close event and an alert. Loading stays
 * raised for the whole request.
 */
package com.galdanor.eld.ui.settings.eld.daystarttime

import alerts.Alert
import app.alerts.AlertManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.hos.HosResultState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import app.backpress.AppLogger
import livedata.SingleLiveEvent as LiveEvent
import hos.cycle2.CycleRules
import hos.cycle2.CycleSnapshot
import hos.cycle3.CycleCalculationResult
import hos.cycle3.CycleRules as CycleRules3
import hos.cycle3.DashboardResults
import app.eld.model.DriverInCompanyWithInfo as LogDriverView
import hos.calculator2.HosRules
import kotlinx.coroutines.launch
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock
import validation.PrintableCharsValidator
import java.util.Calendar
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class ChangeDayStartTimeViewModel : BaseViewModel() {

    private val eldState: EldState
    private val driverManager: DriverManager
    private val eventLogger: AlertManager
    private val eldServer: EldServer
    private val dataSyncManager: DataSyncManager

    /**
     * Null when there is no current driver; onConfirmClick then does nothing.
     */
    private val currentLog: LogDriverView?
    private val dayStartMillis: Long

    /**
     * Set only when the picked hour passes validation, carrying the entered text and that hour.
     */
    val confirmData: ClearableLiveData<ChangeDayStartTimeData> = ClearableLiveData()
    /**
     * Fired when the picked hour equals the day start already in force.
     */
    val sameHourEvent: ClearableLiveData<Unit> = ClearableLiveData()
    /**
     * Emitted only after the server update and driver data have been applied.
     */
    val closeEvent: LiveEvent<Unit> = LiveEvent()

    val timeState: DateTimePickerData

    /**
     * Integer division keeps whole hours, so a start of 5 400 000 ms (1.5 h) gives 1.
     */
    private val dayStartHour: Int get() = (dayStartMillis / TimeUnit.HOURS.toMillis(1)).toInt()

    /**
     * The cycle checks run before the same-hour check, so a blocked cycle is reported even when
     * the hour is unchanged; each rejection sets an error or fires sameHourEvent before returning
     * false.
     */
    private fun validateSelectedHour(selectedHour: Int): Boolean {
        val hosResult: HosResultState? = driverManager
            .getHosDataSource().hosResults
            .value
        val hosRules: HosRules? = hosResult?.hosRules
        when (hosRules) {
            is CycleRules -> {
                val cycleSnapshot: CycleSnapshot? = hosResult?.resultFlow?.value as? CycleSnapshot
                // A null or non-matching snapshot passes; only a restart-capable rule set with a
                // modified snapshot blocks.
                if (cycleSnapshot != null && hosRules.hasRestart && cycleSnapshot.modified) {
                    // The message is built later from the Context that the validator hands to the
                    // lambda.
                    timeState.timeValidators.setError {
                        buildLogWarning(hosRules, it)
                    }
                    return false
                }
            }
            is CycleRules3 -> {
                val dashboardResults: DashboardResults? =
                    hosResult?.resultFlow?.value as? DashboardResults
                val results: CycleCalculationResult? = dashboardResults?.cycleCalculationResult
                // A started cycle blocks any change, and the message shows its reset timer in
                // hours.
                if (results != null && results.isCycleStarted) {
                    timeState.timeValidators.setError {
                        buildDriverWarning(results, it)
                    }
                    return false
                }
            }
        }

        if (selectedHour == dayStartHour) {
            sameHourEvent.setValue(Unit)
            return false
        }
        return true
    }

    fun onConfirmClick(desc: String, selectedHour: Int) {
        // Without a current driver or a company id, the click is ignored without feedback.
        if (currentLog == null) return
        val companyId = eldState.company.id ?: return
        viewModelScope.launch {
            try {
                setLoading(true)
                val company = eldState.company
                val timelineRules = TimelineSplitRules(currentLog, company)
                val dayStartOffset: Long = TimelineCalculator.dayStartOffsetFromNow(timelineRules, 14)
                // Cutoff is one day before the computed day start, i.e. the offset minus 86 400
                // 000 ms.
                val targetDate: Long = dayStartOffset - TimeUnit.HOURS.toMillis(24)
                var interval: TimelineCalculator.LogInterval =
                    TimelineCalculator.previousLogInterval(dayStartOffset, timelineRules)
                // Reload every earlier log that still ends within the last 24 hours
                while (interval.end > targetDate) {
                    dataSyncManager.reloadLog(
                        currentLog,
                        company,
                        interval.logId,
                        "Change day start. Prev log reloading"
                    )
                    // Stepping back from the interval's start reaches the previous log, so the
                    // loop ends once a log ends at or before the cutoff.
                    interval =
                        TimelineCalculator.previousLogInterval(interval.start, timelineRules)
                }
                // The hour is sent as milliseconds from midnight, so hour 6 becomes 21 600 000.
                val setDayStartTasks = eldServer.getAuthApi()
                    .updateDriverProfile(
                        currentLog.infoId,
                        companyId,
                        TimeUnit.HOURS.toMillis(selectedHour.toLong())
                    )
                // The server response is applied before the sync and the close event run.
                driverManager.applyDriverData(setDayStartTasks)
                skipExceptions {
                    dataSyncManager.syncDriver(currentLog, "change day start time")
                }
                // Close and alert are reached only if every earlier step succeeded; the alert
                // carries the confirmation text at level 2.
                closeEvent.setValue(Unit)
                eventLogger.addAlert(
                    Alert.Builder<Any>().setMessage(desc).setLevel(2).build()
                )
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine ends normally; any other failure is
                // logged and passed to setError.
                if (e is CancellationException) throw e
                AppLogger.getInstance().e("ChangeDayStartTimeViewModel", e)
                setError(e)
            } finally {
                // Runs on success, failure and cancellation alike, so loading is always cleared.
                setLoading(false)
            }
        }
    }

    init {
        val components = AppComponents.getInstance()
        eldState = components.eldState
        driverManager = components.driverManager
        eventLogger = components.statusLogger
        eldServer = components.eldServer
        dataSyncManager = components.dataSyncManager
        currentLog = driverManager.getCurrentDriver()
        // The day start in force is the one of the latest change requested.
        dayStartMillis = currentLog?.driverInCompany?.changeLogStartTimeList
            ?.maxByOrNull { it.requestDateTime }?.logStartTime ?: 0L
        // The picker starts at 0 and is then moved to the current day start; both validator lists
        // use PrintableCharsValidator.
        timeState = DateTimePickerData(
            0L,
            listOf(PrintableCharsValidator()),
            listOf(PrintableCharsValidator())
        ).apply {
            setSelectedTime(dayStartMillis)
        }
    }

    fun onTimeClick() {
        // Only the hour of day (0–23) is kept, so minutes picked in the dialog are ignored.
        val newFinishTimeHour = Clock.toCalendar(timeState.getSelectedTimeMillis())[Calendar.HOUR_OF_DAY]
        if (validateSelectedHour(newFinishTimeHour)) {
            // The text entered in the validator field becomes the description later shown in the
            // alert.
            confirmData.setValue(ChangeDayStartTimeData(timeState.timeValidators.text, newFinishTimeHour))
        }
    }

    companion object {
        /**
         * The restart duration is shown in whole hours, truncated by integer division.
         */
        private fun buildLogWarning(hosRules: CycleRules, context: Context): String {
            return context.getString(
                R.string.insert_manual_entry_reduce_cycle_warning_pattern,
                hosRules.restartDuration / TimeUnit.HOURS.toMillis(1)
            )
        }

        /**
         * Uses the same message pattern as buildLogWarning, filled with the reset timer's total
         * converted to whole hours.
         */
        private fun buildDriverWarning(cycleCalculationResult: CycleCalculationResult, context: Context): String {
            return context.getString(
                R.string.insert_manual_entry_reduce_cycle_warning_pattern,
                TimeUnit.MILLISECONDS.toHours(
                    cycleCalculationResult.resetCycleTimer.total
                )
            )
        }
    }
}
