/*
 * Backs the dashboard screen by turning driver, notification, motion and operating-zone streams
 * into LiveData for the UI. Its collaborators come from the AppComponents singleton during
 * construction, and all wiring happens in init. Driver-state changes are collected as a coroutine
 * flow on the IO dispatcher and rebuilt into banner data. The notification, restriction and zone
 * inputs are Rx subscriptions that deliver on the main thread. The zone flag and the restriction
 * flag are paired in combinedStatus, and every Rx subscription is kept in one CompositeDisposable
 * that onCleared disposes.
 */
package com.galdanor.eld.ui.dashboard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.notification.NotificationManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.hos.HosDisplayNames
import com.galdanor.eld.ui.utils.MeasurementFormatter
import database.AppDatabase
import database.EldCertChecker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import livedata.SingleLiveEvent
import logging.Logger

class DashboardActivityViewModel : BaseViewModel() {

    private val reportRepository: AppDatabase
    private val driverManager: DriverManager
    private val notificationManager: NotificationManager
    private val eldState: EldState
    private val disposables: CompositeDisposable = CompositeDisposable()

    val bannerLiveData: MutableLiveData<DashboardTitleData> = MutableLiveData()
    val hasNotifications: MutableLiveData<Boolean> = MutableLiveData()
    val loadingTrigger: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Private, so observers only see it through combinedStatus; it holds the negation of
     * computeRestricted's result.
     */
    private val dutyRestricted: MutableLiveData<Boolean> = MutableLiveData()
    val inOperatingZone: MutableLiveData<Boolean> = MutableLiveData()
    val combinedStatus: MediatorLiveData<Pair<Boolean, Boolean>> = MediatorLiveData()

    var restricted: Boolean = false
        private set

    init {
        val appComponents = AppComponents.getInstance()
        this.reportRepository = appComponents.database
        this.driverManager = appComponents.driverManager
        this.notificationManager = appComponents.notificationManager
        this.eldState = appComponents.eldState

        // A zone update always emits, using false for dutyRestricted if that flag has not been set
        // yet.
        this.combinedStatus.addSource(this.inOperatingZone) { value ->
            this.combinedStatus.value = Pair(value, this.dutyRestricted.value ?: false)
        }
        // A restriction update is dropped until inOperatingZone holds a value, so the pair never
        // carries a null zone flag.
        this.combinedStatus.addSource(this.dutyRestricted) { value ->
            val inOperatingZoneValue = this.inOperatingZone.value
            if (inOperatingZoneValue != null) {
                this.combinedStatus.value = Pair(inOperatingZoneValue, value)
            }
        }
        // computeRestricted sets loadingTrigger with setValue, so the ViewModel must be
        // constructed on the main thread.
        this.restricted = computeRestricted()

        // The flow runs on the IO dispatcher, so updateBanner publishes with postValue rather than
        // setValue. The null-driver filter is what makes the non-null assertion in updateBanner
        // hold.
        viewModelScope.launch(Dispatchers.IO) {
            this@DashboardActivityViewModel.driverManager.observeDriverState()
                .asFlow()
                .filter { it.driver != null }
                .onEach { updateBanner(it) }
                .launchIn(this)
        }

        // distinctUntilChanged means hasNotifications only changes when the list flips between
        // empty and non-empty. An error is logged and ends this subscription.
        var disposable: Disposable = this.notificationManager.notifications
            .subscribeOn(Schedulers.io())
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hasNotifications.value = it },
                { th: Throwable? -> Logger.logError(th) }
            )
        disposables.add(disposable)

        // Re-evaluate the restriction whenever motion or driver state changes
        disposable = Observable.merge(
            this.eldState.observeMotionStatus(),
            this.driverManager.observeActiveDriver(),
            this.driverManager.observeDriverStatus()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dutyRestricted.value = !computeRestricted() },
                { throwable -> onStatusError(throwable) }
            )
        disposables.add(disposable)

        // Each zone is reduced to whether EldCertChecker reports it as certified.
        disposable = this.eldState.getOperatingZoneSubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value: OperatingZone? ->
                    this.inOperatingZone.value = EldCertChecker.isCertified(value!!)
                },
                { throwable ->
                    this.onZoneError(throwable)
                }
            )
        disposables.add(disposable)
    }

    private fun onZoneError(th: Throwable) {
        Logger.logException(th)
    }

    private fun onStatusError(th: Throwable) {
        Logger.logException(th)
    }

    /**
     * Exempt drivers get no rule name. Otherwise a certified cycle rule type selects the US zone
     * looked up by id, and any other type selects the Canadian zone looked up by key. A missing
     * zone leaves the name null.
     */
    private suspend fun updateBanner(driverHolder: DriverManager.DriverState) {
        val driverInCompanyWithInfo = driverHolder.driver!!
        val driverInCompany = driverInCompanyWithInfo.driverInCompany
        val isExemptEnabled = driverInCompany != null && driverInCompany.isExemptEnabled

        val displayedHosRuleName = if (isExemptEnabled) {
            null
        } else if (EldCertChecker.isCertified(driverInCompanyWithInfo.cycleRuleType)) {
            val usaZone = this.reportRepository.ruleDao()
                .findZoneById(driverInCompany?.usaHosRuleId)
            usaZone?.let {
                val zoneRuleConfig = this.reportRepository.ruleDao()
                    .findZoneConfigById(it.cycleRuleId)
                HosDisplayNames.getDisplayName(zoneRuleConfig)
            }
        } else {
            val sanadaZone = this.reportRepository.ruleDao()
                .findZoneByKey(driverInCompany?.canadaHosRuleId)
            if (sanadaZone != null) {
                val sanadaZoneRuleConfig = this.reportRepository.ruleDao()
                    .findZoneRuleConfig(sanadaZone.cycleRuleId)
                HosDisplayNames.getDisplayName(sanadaZoneRuleConfig)
            } else {
                null
            }
        }

        // Both fields are lambdas taking a Context, so the driver name and the rule text are
        // resolved by the UI, not stored as strings here.
        this.bannerLiveData.postValue(
            DashboardTitleData(
                { context ->
                    MeasurementFormatter.formatDriverName(
                        context,
                        driverInCompanyWithInfo.info
                    )
                },
                { context ->
                    if (isExemptEnabled) {
                        context.getString(R.string.hos_rule_exempt)
                    } else {
                        displayedHosRuleName
                    }
                }
            )
        )
    }

    private fun computeRestricted(): Boolean {
        this.loadingTrigger.value = true
        // && binds tighter than ||, so the result is true if the vehicle is stationary with an
        // unlocked driver status, if there is no active driver, or if the disable-UI-while-motion
        // preference is off. For example, a moving vehicle with an active driver and the
        // preference on gives false.
        val restricted = eldState.motionStatus === EldState.MotionStatus.STATIONARY &&
                !this.driverManager.activeDriverStatus.isLocked ||
                !hasActiveDriver() ||
                !EldStatePreferences.isDisableUiWhileMotion()
        // Refreshing the property here keeps restricted in step with the latest evaluation from
        // either init or the merged stream.
        this.restricted = restricted
        return restricted
    }

    private fun hasActiveDriver(): Boolean {
        return this.driverManager.isActive(this.driverManager.currentDriver)
    }

    /**
     * The Rx subscriptions are disposed here, while the driver-state coroutine is cancelled with
     * viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        this.disposables.dispose()
    }
}
