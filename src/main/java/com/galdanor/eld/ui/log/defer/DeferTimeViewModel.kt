/*
 * Runs a screen where the current driver picks how much off-duty time to defer and confirms it. On
 * creation it loads deferral data from the Canada hours-of-service result, preselects the
 * requested time truncated to the minute, and observes the driver's OFF_DUTY_DEFERRAL events to
 * remember any deferral already recorded in the current or previous log day. On confirm it reloads
 * deferral data, syncs driver data and classifies the picked time into a restriction. It then
 * either writes a deferral event and emits closeSignal, or sets an error on the time validators.
 * Confirming before the observer has emitted sees no remembered events, so no deferral counts as
 * active.
 */
package com.galdanor.eld.ui.log.defer

import validation.PrintableCharsValidator

import livedata.SingleLiveEvent as LiveEvent

import androidx.lifecycle.viewModelScope

import android.content.Context

import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.hos.HosUtils
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus

import app.eld.model.Event2
import database.AppDatabase
import hos.cycle3.LogInfoData
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import mapper.EventBuilderManager
import logging.Logger

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * logId gives the driver, account and log-day start used to select which deferral events count as
 * already recorded.
 */
class DeferTimeViewModel(logId: LogId) : BaseViewModel() {
    /**
     * Both are written only by the event observer in init and read by buildDeferralStatus, where
     * either being non-null blocks a new deferral.
     */
    private var currentEvent: Event2? = null
    private var previousEvent: Event2? = null

    private val eldState: EldState = AppComponents.getInstance().eldState
    private val eventRepository: EventBuilderManager = AppComponents.getInstance().reportManager
    private val dataSyncManager: DataSyncManager = AppComponents.getInstance().dataSyncManager
    private val hosRepository: AppDatabase = AppComponents.getInstance().database
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager

    val errorMessage = ClearableLiveData<String>()
    val closeSignal = LiveEvent<Unit>()
    /**
     * Starts at 0 and is set from the deferral data once init's coroutine finishes.
     */
    val deferralState = DateTimePickerData(0L, listOf(PrintableCharsValidator()), listOf(PrintableCharsValidator()))

    init {
        // If there is no current driver or no HOS result, the picker stays at 0 and no events are
        // observed.
        viewModelScope.launch {
            val deferralData = getDeferralData()

            if (deferralData != null) {
                deferralState.setSelectedTime(getRoundedRequestedTime(deferralData.requestedTime))

                // The event stream is observed only after deferral data was found;
                // distinctUntilChanged skips re-evaluation when the filtered deferral list has not
                // changed.
                hosRepository.eventDao().observeEventsByDriver(
                        logId.driverId,
                        logId.accountId)
                        .map { events -> events.filter { it.type == EventType.OFF_DUTY_DEFERRAL } }
                        .distinctUntilChanged()
                        .onEach {
                            // With no current driver the emission is ignored, so both remembered
                            // events keep their earlier values.
                            val driver = driverManager.getCurrentDriver() ?: return@onEach

                            val splitRules = TimelineSplitRules(
                                    driver,
                                    eldState.company)

                            // Deferral event already recorded within the current log day
                            currentEvent = it.firstOrNull { event ->
                                val (intervalStart, intervalEnd) = TimelineCalculator.computeDayStartAndEnd(logId.startTime, splitRules)
                                (intervalStart <= event.datetime && event.datetime < intervalEnd) &&
                                        (event.code != 0)
                            }

                            // Deferral event recorded within the previous log day
                            previousEvent = it.firstOrNull { event ->
                                val (intervalStart, intervalEnd) = TimelineCalculator.computeDayStartAndEnd(logId.startTime - 1L, splitRules)
                                (intervalStart <= event.datetime && event.datetime < intervalEnd) &&
                                        (event.code == 1)
                            }
                        }
                        .launchIn(viewModelScope)
            }
        }
    }

    /**
     * Truncates toward zero to a whole minute, e.g. 125,000 ms becomes 120,000 ms.
     */
    private fun getRoundedRequestedTime(requestedTime: Long): Long {
        val oneMinuteMillis = TimeUnit.MINUTES.toMillis(1)

        return ((requestedTime / oneMinuteMillis) * oneMinuteMillis)
    }

    /**
     * The driver counts as single when fewer than two drivers are logged in; returns null if there
     * is no current driver or no HOS result.
     */
    private suspend fun getDeferralData(): LogInfoData? {
        val driver = driverManager.getCurrentDriver() ?: return null
        val canadaLoginRuleId = driver.driverInCompany?.canadaHosRuleId
        val isSingleDriver = driverManager.getLoggedInDrivers().size < 2

        return HosUtils.getCanadaHosResult(
                hosRepository,
                canadaLoginRuleId,
                driver,
                eldState,
                isSingleDriver, true)?.deferralData
    }

    /**
     * Falls back to USA when the driver, its info or its zone is missing, which
     * buildDeferralStatus treats as not applicable.
     */
    private fun getOperatingZone(): OperatingZone {
        return driverManager.getCurrentDriver()?.info?.operatingZone ?: OperatingZone.USA
    }

    /**
     * Checks run in order: an active deferral wins over the zone check, which wins over the
     * availability status. Example for ALLOWED: a data requestedTime of 3,599,999 ms rounds to
     * 3,540,000 ms (59 min), so a request of 3,600,000 ms gets the plural maximum message with 59.
     */
    private fun buildDeferralStatus(requestedTime: Long, deferralData: LogInfoData): DeferralRestriction {
        val isActiveDeferral = currentEvent != null || previousEvent != null

        return when {
            isActiveDeferral -> {
                DeferralRestriction.NotAllowActiveDeferral(R.string.defer_active_deferral_error_message)
            }
            getOperatingZone() != OperatingZone.CANADA_SOUTH -> {
                DeferralRestriction.NotAllow(R.string.defer_not_applicable_message)
            }
            else -> {
                when (deferralData.availabilityStatus) {
                    DeferralAvailabilityStatus.SPLIT_TIME_ENABLED -> DeferralRestriction.NotAllow(R.string.defer_split_message)
                    DeferralAvailabilityStatus.NOT_ENOUGH_TIME -> DeferralRestriction.NotAllow(R.string.defer_not_enough_time_error_message)
                    DeferralAvailabilityStatus.NEGATIVE_SHIFT_TIMERS -> DeferralRestriction.NotAllow(R.string.defer_negative_timers)
                    DeferralAvailabilityStatus.NOT_APPLICABLE -> DeferralRestriction.NotAllow(R.string.defer_not_applicable_message)
                    DeferralAvailabilityStatus.ALLOWED -> {
                        val timeToDefer = getRoundedRequestedTime(deferralData.requestedTime)
                        when {
                            timeToDefer == 0L -> DeferralRestriction.NotAllow(R.string.defer_not_enough_time_error_message)
                            requestedTime > timeToDefer -> {
                                DeferralRestriction.NotAllow(R.plurals.defer_maximum_time_plural, TimeUnit.MILLISECONDS.toMinutes(timeToDefer))
                            }
                            // A request of 0 reaches this branch because it can never exceed the
                            // positive maximum checked above.
                            requestedTime == 0L -> DeferralRestriction.NotAllow(R.string.defer_defer_0_minutes_error_message)
                            else -> DeferralRestriction.NoRestriction
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers pass only NotAllow here; a quantity of 0 means a plain string, otherwise the
     * quantity both picks the plural form and fills the format argument.
     */
    private fun formatDeferralMessage(restriction: DeferralRestriction, context: Context): String {
        restriction as DeferralRestriction.NotAllow

        return if (restriction.quantity != 0L) {
            context.resources.getQuantityString(restriction.resId, restriction.quantity.toInt(), restriction.quantity)
        } else {
            context.getString(restriction.resId)
        }
    }

    private fun formatResourceMessage(restriction: DeferralRestriction, context: Context): String {
        restriction as DeferralRestriction.NotAllowActiveDeferral

        return context.getString(restriction.resId)
    }

    /**
     * The picked time is read and truncated at click time, before the coroutine starts.
     */
    fun onConfirmButtonClick() {
        val driver = driverManager.getCurrentDriver() ?: return
        val requestedTime = getRoundedRequestedTime(deferralState.getSelectedTimeMillis())

        viewModelScope.launch {
            try {
                val deferralData = getDeferralData()

                // Any earlier error is cleared before the new check, so a stale message never
                // stays beside a new result.
                deferralState.timeValidators.clearError()
                setLoading(true)
                dataSyncManager.syncDriverData(driver, "defer time")
                // A null deferral result throws here and goes to the catch block, which logs it
                // and reports it through setError.
                val deferralRestriction = buildDeferralStatus(requestedTime, deferralData!!)

                when (deferralRestriction) {
                    is DeferralRestriction.NoRestriction -> {
                        // Code 1 is the code the previous-day check in init matches, so this event
                        // also blocks a deferral on the following log day.
                        val event = eventRepository.createEvent(EventType.OFF_DUTY_DEFERRAL, 1, EventOrigin.DRIVER, driver)
                                .setOffDutyTimeDeferred(requestedTime)
                                .build()

                        EventWriter.createRealtimeEventSuspend(hosRepository, eldState, eventRepository, event)
                        // The screen is closed only after the event write has returned.
                        closeSignal.setValue(Unit)
                    }
                    is DeferralRestriction.NotAllow -> {
                        deferralState.timeValidators.setError { formatDeferralMessage(deferralRestriction, it) }
                    }
                    is DeferralRestriction.NotAllowActiveDeferral -> {
                        deferralState.timeValidators.setError { formatResourceMessage(deferralRestriction, it) }
                    }
                }

            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally instead of being shown
                // as an error.
                if (e is CancellationException) {
                    throw e
                }

                Logger.error("DeferTimeViewModel", e)
                setError(e)
            } finally {
                // Loading is cleared on every path, including errors and cancellation.
                setLoading(false)
            }
        }
    }

    /**
     * Copies the validators' current text into errorMessage.
     */
    fun clearErrorMessage() {
        errorMessage.setValue(deferralState.timeValidators.text)
    }
}
