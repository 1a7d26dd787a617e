/*
 * Feeds the log details screen with LiveData built from several reactive sources. On creation the
 * view model takes its collaborators from the AppComponents singleton and starts one coroutine on
 * the main dispatcher. That coroutine needs a current driver and a company id, then starts three
 * collectors: current log data joined with ECM status batches, the company's drivers with stored
 * settings, and the connection and engine state of the connected vehicle. Each collector writes
 * its latest value into its own LiveData and runs until viewModelScope is cancelled, with RxJava
 * streams turned into Flow by asFlow.
 */
package com.galdanor.eld.ui.logdetails.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.OptionalValue
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import app.eld.model.ConnectionSession
import database.AppDatabase
import livedata.SingleLiveEvent as LiveEvent
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import lornedex.TimelineCalculator
import info.CompanyInfo
import info.ConnectedVehicleInfo
import info.LogSummaryFactory

class LogDetailsViewModel : BaseViewModel() {
    private val logTag = "LogDetailsViewModel"
    private val driverManager: DriverManager
    internal val logDetailsRepository: AppDatabase
    private val autoAgentController: AutoAgentController
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider
    internal val eldState: EldState

    /**
     * Read from the driver manager on each access, so the value is not cached here.
     */
    val currentMeasurementSystem: MeasurementSystem
        get() {
            return driverManager.measurementSystem
        }

        val logDetailsInfo: MutableLiveData<LogDetailsInfo> = MutableLiveData<LogDetailsInfo>()
    val logSummaries: MutableLiveData<CompanyInfo> = MutableLiveData()
    val connectedVehicleInfo = MutableLiveData<ConnectedVehicleInfo?>()
    val events = LiveEvent<Unit>()

    init {
        driverManager = AppComponents.getInstance().driverManager
        logDetailsRepository = AppComponents.getInstance().database
        autoAgentController = AppComponents.getInstance().autoAgentController
        connectedVehicleInfoProvider = AppComponents.getInstance().connectedVehicleInfoProvider
        eldState = AppComponents.getInstance().eldState

        // Dispatchers.Main keeps the collectors started below on the main thread, where
        // MutableLiveData.value may be set.
        viewModelScope.launch(Dispatchers.Main) {
            skipExceptions(logTag) { updateLogDetails() }
        }
    }

    private suspend fun CoroutineScope.updateLogDetails() {
        // Both ids must be present; error throws before any collector starts, so a missing driver
        // or company leaves every LiveData unset.
        val driverId = driverManager.currentDriver?.infoId ?: error("Driver id null")
        val companyId = eldState.companyId ?: error("Company id null")

        // launchIn with the receiver scope makes each collector a child of the launched coroutine,
        // so all stop with viewModelScope while this function itself returns at once.
        createLogDetailsFlow(driverId, companyId)
            .onEach { logDetailsInfo.value = it }
            .launchIn(this@updateLogDetails)

        logDetailsRepository.driverDao()
            .observeDrivers(companyId)
            .distinctUntilChanged()
            .onEach {
                // Settings are read again on each drivers emission rather than observed, so a
                // settings change alone does not rebuild the summaries.
                val settings = logDetailsRepository.settingDao().listSettings()

                logSummaries.value = LogSummaryFactory.create(it, settings)
            }
            .launchIn(this@updateLogDetails)

        buildConnectedVehicleFlow()
            .onEach { connectedVehicleInfo.value = it }
            .launchIn(this@updateLogDetails)
    }

    /**
     * combine waits until all four sources have emitted once, then emits on any change using the
     * latest value of each; the lambda parameters take the sources in order, so vehicleNumber
     * holds the vehicle data and engineRunning the optional running flag.
     */
    private fun buildConnectedVehicleFlow(): Flow<ConnectedVehicleInfo> =
        combine(
            autoAgentController.connectionStateSubject.asFlow(),
            autoAgentController.vehicleDataSubject.asFlow(),
            connectedVehicleInfoProvider.observeEngineStatistic().asFlow(),
            connectedVehicleInfoProvider.observeConnectedVehicle()
                .switchMap { mapVehicleOptional(it) }
                .asFlow()
        ) { engineType, vehicleNumber, elapsedEngineHours, engineRunning ->
            ConnectedVehicleInfo.create(
                engineType,
                vehicleNumber.value,
                elapsedEngineHours,
                engineRunning.value
            )
        }

    /**
     * A present vehicle is followed through its engineRunning stream, wrapped in OptionalValue; an
     * absent one yields a single empty value. Used inside switchMap, so a new vehicle drops the
     * previous vehicle's stream.
     */
    private fun mapVehicleOptional(opt: OptionalValue<ConnectedVehicleState>): Observable<OptionalValue<Boolean>> {
        return if (opt.isPresent()) {
            opt.get().engineRunning.map { OptionalValue.of(it) }
        } else {
            Observable.just(OptionalValue.empty())
        }
    }

    private fun createLogDetailsFlow(driverId: Long, companyId: Long): Flow<LogDetailsInfo> {
        // With no current driver the flow completes without emitting, and logDetailsInfo stays
        // unset.
        val driver = driverManager.currentDriver ?: return emptyFlow()

        // flatMapLatest cancels the status-batch observation for an older log when new log data
        // arrives, so batches always belong to the latest logInterval.logId; transformLatest
        // likewise cancels unfinished work for an older entry.
        return TimelineCalculator.observeCurrentLogData(driver, logDetailsRepository, eldState)
            .asFlow()
            .flatMapLatest { logData ->
                LogDetailsViewModelLogDetailsInfoLambdaInlinedMapClosure1x1(
                    logDetailsRepository.ecmDao().observeStatusBatch(
                        driverId,
                        companyId,
                        logData.logInterval.logId
                    )
                        .asFlow()
                )
            }
            .transformLatest(
                { entry -> LogDetailsViewModelLogDetailsInfoInlinedFlatMapLatestClosure2(driver, this@LogDetailsViewModel, driverId, companyId)(this, entry) }
            )
    }

    // Orders sessions from the most recently updated to the oldest.
    class DescendingHoursComparator<T> : Comparator<T> {
        /**
         * Both arguments are cast to ConnectionSession, so T must be one. Swapped arguments
         * reverse the order: sessions updated at 5 and 9 give compare(5, 9) = compareValues(9, 5)
         * > 0, putting 9 first; a null lastUpdateDateTime counts as smallest and sorts last.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as ConnectionSession).lastUpdateDateTime,
                (o1 as ConnectionSession).lastUpdateDateTime
            )
        }
    }
}
