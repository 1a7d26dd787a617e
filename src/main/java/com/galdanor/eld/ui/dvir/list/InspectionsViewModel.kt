/*
 * Builds the two DVIR lists shown on the inspection list screen, one for the current vehicle's CMV
 * number and one for the selected driver. Both sources are combined, so the driver list can be
 * cleaned against the vehicle list. The screen also gets the last refresh time and a one-time
 * reload of inspections once a CMV number is known. It also gets single-shot events that route the
 * "check inspection" flow to a status change, to opening an inspection or to a refresh. Every
 * subscription goes into one CompositeDisposable that is disposed in onCleared.
 */
package com.galdanor.eld.ui.dvir.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.dvir.DvirManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import livedata.SingleLiveEvent
import app.repository.DvirDao
import time.Clock
import dvir.DvirInspection2
import inspection.DvirInspectionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class InspectionsViewModel(
        private val eldState: EldState,
        private val dvirInspectionDao: DvirDao,
        private val driverManager: DriverManager,
        private val dvirManager: DvirManager
) : BaseViewModel() {

    /**
     * Carries the event type and the driver's duty status when checkInspection does not go on to
     * the report check.
     */
    private val reportAction = SingleLiveEvent<Pair<EventType, Int?>>()
    private val openInspection = SingleLiveEvent<Unit>()
    /**
     * Null means no refresh recorded, since a source value of 0 is mapped to null.
     */
    private val lastRefresh = MutableLiveData<Long?>()

    private val vehicleReports = MutableLiveData<List<DvirInspection2>>()
    private val driverReports = MutableLiveData<List<DvirInspection2>>()

    /**
     * Written as a side effect of vehicleReportsSource each time log information with a CMV number
     * passes through.
     */
    var currentCmvNumber: String? = null

    private val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * Falls back to an empty list until the combined subscription has emitted once.
     */
    val vehicleReportsValue: List<DvirInspection2>
        get() = getVehicleReports().value ?: emptyList()

    val driverReportsValue: List<DvirInspection2>
        get() = getDriverReports().value ?: emptyList()

    private val disposables = CompositeDisposable()

    init {
        // Emits only after both sources have produced a value. A driver with no company id gives an
        // empty driver list, so both lists are still filled in that case.
        Observables.combineLatest(
                vehicleReportsSource,
                driverReportsSource
        ).observeOn(AndroidSchedulers.mainThread())
        .subscribeBy { (vehicleReports, driverReports) ->
            // The latest vehicle report is always listed, older ones only when they have defects
            val firstVehicleReport = vehicleReports.firstOrNull()
            // Example: vehicle reports [A, B with defects, C without defects] give [A, B]. If A
            // also had defects, the uuid check keeps it from being listed twice.
            val rFirstVehicleReports = mutableListOf<DvirInspection2>().apply {
                firstVehicleReport?.let { add(it) }
            }

            val rVehicleReport = vehicleReports
                    .filter { DvirInspectionUtils.hasDefects(it) && it.uuid != firstVehicleReport?.uuid }

            rFirstVehicleReports.addAll(rVehicleReport)

            this.vehicleReports.value = rFirstVehicleReports

            // Driver reports already listed among the vehicle reports are left out
            val rDriverReports = driverReports
                    .filter { report -> rFirstVehicleReports.none { it.uuid == report.uuid } }

            this.driverReports.value = rDriverReports
        }.addTo(disposables)

        dvirManager.lastRefreshTime
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { lastRefresh.value = if (it == 0L) null else it }).addTo(disposables)

        // Takes only the first log information that has a CMV number. It reloads only when both
        // the company id and the selected driver's id are present, and otherwise does nothing.
        eldState.observeLogInformation()
                .subscribeOn(Schedulers.io())
                .filter { logInformation -> logInformation.cmvNumber != null }
                .firstOrError()
                .subscribeBy(onError = { setError(it) }, onSuccess = { logInformation ->
                    val companyId = eldState.company.id
                    val driverId = driverManager.selectedDriver?.infoId
                    if (companyId != null && driverId != null) {
                        dvirManager.reloadInspections(driverId, companyId, logInformation.cmvNumber)
                    }
                })
                .addTo(disposables)
    }

    fun postRefresh() {
        refreshEvent.value = Unit
    }

    /**
     * A getter with no backing field builds a new chain on each access. That is why init can use
     * it above its declaration, since it reads only constructor properties.
     */
    private val vehicleReportsSource: Observable<List<DvirInspection2>>
        get() = eldState.observeLogInformation()
                .filter { it.cmvNumber != null }
                .doOnNext { currentCmvNumber = it.cmvNumber }
                .switchMap { logInformation ->
                    val companyId = eldState.company.id ?: return@switchMap Observable.just(emptyList())
                    val cmvNumber = logInformation.cmvNumber ?: return@switchMap Observable.just(emptyList())
                    dvirInspectionDao
                            .observeDefects(companyId, cmvNumber)
                            .subscribeOn(Schedulers.io())
                }

    /**
     * Emissions without a driver are skipped, and a change of driver cancels the previous group
     * query through switchMap.
     */
    private val driverReportsSource: Observable<List<DvirInspection2>>
        get() = driverManager.observeSelectedDriver()
                .filter { it.driver != null }
                .map { it.driver }
                .switchMap { driver ->
                    val driverCompanyId = driver.companyId
                    // A driver with no company produces an empty list.
                    driverCompanyId?.let {
                        dvirInspectionDao.observeGroup(it, driver.infoId).subscribeOn(Schedulers.io())
                    } ?: Observable.just(emptyList<DvirInspection2>())
                }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getLastRefresh(): LiveData<Long?> = lastRefresh

    fun getLastRefreshValue(): Long? = lastRefresh.value

    fun getOpenInspection(): SingleLiveEvent<Unit> = openInspection

    fun getVehicleReports(): LiveData<List<DvirInspection2>> = vehicleReports

    fun getDriverReports(): LiveData<List<DvirInspection2>> = driverReports

    fun getRefreshEvent(): LiveData<Unit> = refreshEvent

    fun formatTitle(context: Context, timeMillis: Long): String = Clock.formatDate(
            Clock.createFormatter(context.getString(R.string.dvir_list_inspection_title_format)),
            timeMillis,
            eldState.company.terminalTimeZoneId
    )

    /**
     * Unlike the init reload, this one passes the possibly null driver and company ids on to the
     * manager. Loading is turned on at subscribe and off again after success or error.
     */
    fun reloadInspections() {
        eldState.observeLogInformation().subscribeOn(Schedulers.io())
                .filter { logInformation ->
                    logInformation.cmvNumber != null
                }
                .firstOrError()
                .flatMapCompletable { logInformation ->
                    dvirManager.reloadInspectionsAsync(
                            driverManager.selectedDriver?.infoId,
                            eldState.company.id,
                            logInformation.cmvNumber
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribeBy(onError = { setError(it) }).addTo(disposables)
    }

    /**
     * Only a duty status of exactly 4 goes on to the report check. Any other value, including
     * null, is posted through reportAction paired with CHANGE_STATUS.
     */
    fun checkInspection() {
        val status = driverManager.getDriverStatus(driverManager.selectedDriver?.infoId)
        val (type, count) = Pair(EventType.CHANGE_STATUS, status.dutyStatus)
        if (count != null && count == 4) {
            checkReportsAndNotify()
        } else {
            reportAction.value = Pair(type, count)
        }
    }

    /**
     * Looks at the already filtered vehicle list: any defective report opens an inspection, and
     * otherwise a refresh event is posted.
     */
    fun checkReportsAndNotify() {
        if (vehicleReports.value?.any { DvirInspectionUtils.hasDefects(it) } == true) {
            openInspection.value = Unit
        } else {
            postRefresh()
        }
    }

    fun getReportAction(): SingleLiveEvent<Pair<EventType, Int?>> = reportAction

    /**
     * Ignores modelClass and always builds an InspectionsViewModel from the AppComponents
     * instance. The unchecked cast holds only when it is requested for that class.
     */
    class Factory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InspectionsViewModel(
                    AppComponents.getInstance().eldState,
                    AppComponents.getInstance().database.dvirDao(),
                    AppComponents.getInstance().driverManager,
                    AppComponents.getInstance().dvirManager
            ) as T
        }
    }
}
