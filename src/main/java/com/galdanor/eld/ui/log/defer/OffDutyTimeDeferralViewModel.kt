/*
 * Decides whether an off-duty time deferral can be recorded for the day of logId, and publishes
 * the answer as a DeferralRestriction along with a title string resource. On construction it
 * observes the driver's events, keeps only deferral events, and runs isDeferralAllowed on each
 * distinct list. That method fetches Canadian hours-of-service deferral data through
 * getDeferralData. It then checks existing deferrals on the current and preceding day, the
 * operating zone and the availability status, in that order. getDeferralData also sets the title
 * as a side effect, so the title changes only when deferral data is successfully computed.
 */
package com.galdanor.eld.ui.log.defer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.hos.HosUtils
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus
import app.eld.model.Event2 as LogEvent
import hos.cycle3.LogInfoData
import lornedex.TimelineCalculator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import com.galdanor.eld.repository.EventType
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class OffDutyTimeDeferralViewModel(private val logId: LogId) : BaseViewModel() {

    /**
     * The name says repository, but the value is the app database. It supplies the event DAO and
     * is also passed as appDatabase to the HOS calculation.
     */
    private val driverInCompanyRepository = AppComponents.instance.database
    private val driverManager = AppComponents.instance.driverManager
    private val eldState = AppComponents.instance.eldState
    private val deferralStateData = MutableLiveData<DeferralRestriction>()
    private val titleResIdData = MutableLiveData<Int>()

    /**
     * Falls back to USA when there is no current driver or no zone, which leads isDeferralAllowed
     * to the operation-zone refusal.
     */
    val operatingZone: OperatingZone
        get() = driverManager.currentDriver()?.info?.operatingZone ?: OperatingZone.USA

    val deferralState: MutableLiveData<DeferralRestriction>
        get() = deferralStateData

    val titleResId: MutableLiveData<Int>
        get() = titleResIdData

    /**
     * Collection runs in viewModelScope on the main dispatcher, which makes the setValue calls
     * valid, and it stops when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            driverInCompanyRepository.eventDao()
                .observeEventsByDriver(logId.driverId, logId.accountId)
                .map { events -> events.filter { it.type == EventType.OFF_DUTY_DEFERRAL } }
                .distinctUntilChanged()
                .onEach {
                    deferralStateData.setValue(isDeferralAllowed(it))
                }
                .launchIn(viewModelScope)
        }
    }

    private suspend fun getDeferralData(): LogInfoData? {
        // Returns null when there is no current driver, or when the HOS result or its deferralData
        // is null. The caller turns null into the generic refusal.
        val driverInCompany = driverManager.currentDriver() ?: return null
        val canadaRuleId = driverInCompany.driverInCompany?.canadaHosRuleId
        val deferralData = HosUtils.getCanadaHosResult(
            appDatabase = driverInCompanyRepository,
            ruleSetId = canadaRuleId,
            driver = driverInCompany,
            eldState = eldState,
            restrictedModeAllowed = driverManager.driversInCurrentCompany.size < 2,
            restrictedModeActive = true,
        )?.deferralData ?: return null
        titleResIdData.setValue(
            if (deferralData.availabilityStatus == DeferralAvailabilityStatus.SPLIT_TIME_ENABLED) {
                R.string.edit_driver_status_deferral_main_split_time
            } else {
                R.string.edit_driver_status_deferral_main_time
            }
        )
        return deferralData
    }

    private suspend fun isDeferralAllowed(events: List<LogEvent>): DeferralRestriction {
        val deferralData = getDeferralData()
            ?: return DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed)
        val timelineSplitRules = driverManager.timelineSplitRules
        // A deferral already recorded on this day, or started on the previous day, rules out a new one
        val currentEventDay = TimelineCalculator.computeDayStartAndEnd(logId.startTime, timelineSplitRules)
        // The day window is half-open, with the start included and the end excluded, and any event
        // with a non-zero code inside it counts.
        val currentEvent = events.firstOrNull {
            it.datetime >= currentEventDay.component1() &&
                    it.datetime < currentEventDay.component2() &&
                    it.code != 0
        }
        // Subtracting one from startTime selects the window that holds the instant just before the
        // log start. In that window only an event with code 1 counts.
        val previousEventDay = TimelineCalculator.computeDayStartAndEnd(logId.startTime - 1L, timelineSplitRules)
        val previousEvent = events.firstOrNull {
            it.datetime >= previousEventDay.component1() &&
                    it.datetime < previousEventDay.component2() &&
                    it.code == 1
        }
        // The current-day event takes priority. For example, current code 2 and previous code 1
        // give 2. If neither event exists, the result is 0 and the zone and status checks run. The
        // value is passed on as the restriction's day.
        val sequenceNumber = currentEvent?.code ?: previousEvent?.code ?: 0
        if (sequenceNumber != 0) {
            // offDutyTimeDeferred is read as a duration in milliseconds and split into whole hours and
            // leftover minutes, for example 7,500,000 ms giving 2 h 5 min.
            val canEditTime = currentEvent?.offDutyTimeDeferred ?: previousEvent?.offDutyTimeDeferred ?: 0L
            val hours = TimeUnit.MILLISECONDS.toHours(canEditTime)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(canEditTime - TimeUnit.HOURS.toMillis(hours))
            return DeferralRestriction.NotAllowActiveDeferral(
                R.string.off_duty_deferral_time_not_allowed_active_deferral,
                sequenceNumber,
                hours,
                minutes
            )
        }
        // This check runs after the active-deferral check, so an existing deferral reports its own
        // message even outside CANADA_SOUTH.
        if (operatingZone != OperatingZone.CANADA_SOUTH) {
            return DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed_operation_zone)
        }
        // This when is used as an expression with no else branch, so every status needs a branch.
        // NOT_APPLICABLE reuses the zone message, and only ALLOWED yields NoRestriction.
        return when (deferralData.availabilityStatus) {
            DeferralAvailabilityStatus.SPLIT_TIME_ENABLED -> {
                DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed_time)
            }
            DeferralAvailabilityStatus.NOT_ENOUGH_TIME -> {
                DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed)
            }
            DeferralAvailabilityStatus.NEGATIVE_SHIFT_TIMERS -> {
                DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed_shift_timers)
            }
            DeferralAvailabilityStatus.NOT_APPLICABLE -> {
                DeferralRestriction.NotAllow(R.string.off_duty_deferral_time_not_allowed_operation_zone)
            }
            DeferralAvailabilityStatus.ALLOWED -> {
                DeferralRestriction.NoRestriction
            }
        }
    }
}
