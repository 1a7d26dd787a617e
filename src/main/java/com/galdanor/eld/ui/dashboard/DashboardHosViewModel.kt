/*
 * Turns the driver's current HOS result into LiveData for the dashboard. Each result from the
 * driver manager's result store stops the previous polling subscription and picks maximum timer
 * durations based on the rule type. For CycleRules it also looks up a Canadian cycle rule in the
 * database. It then starts an interval that recomputes the current result and publishes it, with
 * those maxima, to hosState. A second flow turns each driver state into the latest entry id and
 * posts it to tick.
 */
package com.galdanor.eld.ui.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import hos.calculator.HosRules
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import canada.rules.CanadaCycleRule
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.utils.TimeFormatUtils
import hos.cycle3.CycleRules
import hos.cycle3.DashboardResults
import database.AppDatabase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger
import hos.shift.ShiftRules
import java.util.concurrent.TimeUnit

class DashboardHosViewModel : BaseViewModel() {
  private val repository: AppDatabase = AppComponents.instance.database
  private val driverManager: DriverManager = AppComponents.instance.driverManager
  /**
   * Shared across HOS results: a CycleRules result does not reset it, so it keeps the previous
   * value until a DashboardResults tick replaces it.
   */
  private var timerData: TimerData? = null

  /**
   * Holds only the current result's interval, because one subscription is added per result and the
   * set is cleared first, so an older interval stops posting.
   */
  private val disposables = CompositeDisposable()

  val hosState = MutableLiveData<DashboardTabHosResultData?>()
  val tick = MutableLiveData<Long>()

  init {
    viewModelScope.launch {
      driverManager
        .hosResultStore()
        .states()
        .onEach { hosResult ->
          disposables.clear()
          // A null result only stops polling, so hosState keeps whatever it last held.
          if (hosResult != null) {
            val driverInCompany = hosResult.driver
            // Captured by this result's interval; results whose rules are not CycleRules always
            // publish a null rule.
            var canadaCycleRule: CanadaCycleRule? = null
            when (val rules = hosResult.hosRules) {
              is ShiftRules -> {
                // ShiftRules results get a break maximum of zero, while HosRules below carry their
                // own break duration.
                timerData =
                  TimerData(
                    driveDuration = rules.driveDuration,
                    cycleDuration = rules.cycleDuration,
                    shiftDuration = rules.shiftDuration,
                    breakDuration = 0
                  )
              }
              is HosRules -> {
                timerData =
                  TimerData(
                    driveDuration = rules.driveDuration,
                    cycleDuration = rules.cycleDuration,
                    shiftDuration = rules.shiftDuration,
                    breakDuration = rules.breakDuration
                  )
              }
              is CycleRules -> {
                // A null rule id is passed to the lookup as is; without a stored zone,
                // canadaCycleRule stays null.
                val companyId = driverInCompany.driverInCompany?.canadaHosRuleId
                val canadaHosRules = repository.ruleDao().findZoneByKey(companyId)
                if (canadaHosRules != null) {
                  canadaCycleRule =
                    repository.ruleDao().findZoneRuleConfig(canadaHosRules.cycleRuleId)
                }
              }
            }
            // Re-evaluates the current HOS result every two seconds on the main thread
            val subscription =
              Observable.interval(0, 2, TimeUnit.SECONDS, Schedulers.io())
                .map {
                  // Runs on the io scheduler; a throw here goes to the error callback and ends
                  // this interval, and polling resumes only with the next HOS result.
                  hosResult.getCurrentResult()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                  {
                    if (it is DashboardResults) {
                      val newTimerData =
                        TimerData(
                          cycleDuration = it.dashboardCycle.total,
                          shiftDuration = it.dashboardShift.total,
                          breakDuration = null,
                          driveDuration = it.dashboardDriving.total
                        )
                      // Dashboard totals replace the rule-based maxima with a null break;
                      // data-class equality skips the assignment when all four values already
                      // match.
                      if (timerData != newTimerData) {
                        timerData = newTimerData
                      }
                    }
                    // A null timerData, for example a CycleRules result before any
                    // DashboardResults tick, publishes null instead of a result.
                    timerData?.let { safeTimerData ->
                      hosState.setValue(
                        DashboardTabHosResultData(
                          it,
                          maxTimersData = safeTimerData,
                          cycleRule = canadaCycleRule,
                          isSouthCanadaOperatingZone =
                            driverInCompany.info.operatingZone == OperatingZone.CANADA_SOUTH
                        )
                      )
                    } ?: run { hosState.setValue(null) }
                  },
                  {
                    Logger.error("DashboardHosViewModel", it)
                  }
                )

            disposables.add(subscription)
          }
        }
        .launchIn(this)

      // Launched in the same scope as the result flow, so both run side by side.
      driverManager
        .observeDriverState()
        .asFlow()
        .map { TimeFormatUtils.getLatestEntryId(it.driver) }
        .onEach { tick.setValue(it) }
        .launchIn(this)
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Disposing here stops the Rx interval, which viewModelScope cancellation does not reach.
    disposables.clear()
  }
}
