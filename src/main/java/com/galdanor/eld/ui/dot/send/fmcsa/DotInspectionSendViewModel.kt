/*
 * Sends the current driver's DOT inspection logs to the server. sendLogs first needs a current
 * driver and company id; without them it only requests a finish. With them, it syncs the driver's
 * local data off the main thread, then sendLogsRequest sends the log request with the location,
 * odometer and engine hours. The loading flag is raised when the sync starts and lowered after a
 * sync error or once the send ends. A server reply of true posts sentEvent; false or any failure
 * goes to setError.
 */
package com.galdanor.eld.ui.dot.send.fmcsa

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import location.LocationFormatter
import app.eld.model.DriverInCompanyWithInfo
import app.backpress.AppLogger
import livedata.SingleLiveEvent
import kotlinx.coroutines.rx2.rxCompletable
import validation.PrintableCharsValidator

class DotInspectionSendViewModel : BaseViewModel() {

    private val eldState = AppComponents.instance.eldState
    private val autoAgentController = AppComponents.instance.autoAgentController
    private val connectedVehicleInfoProvider = AppComponents.instance.connectedVehicleInfoProvider
    private val driverManager = AppComponents.instance.driverManager
    private val dataSyncManager = AppComponents.instance.dataSyncManager
    private val eldServer = AppComponents.instance.eldServer

    /**
     * PrintableCharsValidator is the only rule the routing code is checked against.
     */
    val routingCode = FormField(listOf(PrintableCharsValidator()))
    /**
     * Each read builds a new mapped LiveData that is true when errorMessage is null, meaning the
     * code currently passes validation.
     */
    val routingCodeMissing: LiveData<Boolean>
        get() = routingCode.errorMessage.map { it == null }
    /**
     * SingleLiveEvent is kept private so only this view model can trigger a finish; the activity
     * sees it read-only through finishEvent.
     */
    private val finishRequest = SingleLiveEvent<Boolean>()
    val finishEvent: LiveData<Boolean>
        get() = finishRequest
    val sentEvent = ClearableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    /**
     * postValue lets this be called from any thread.
     */
    fun requestFinish() {
       finishRequest.postValue(true)
    }

    fun sendLogs(method: String, routingCode: String) {
        val driver = driverManager.getCurrentDriver()
        val companyId = eldState.company.id
        // Sync runs on the io scheduler, and its result is observed on the main thread; the send
        // starts only after the sync completes, so the server gets the synced data.
        if (driver != null && companyId != null) {
            // Local data is synchronized before the logs are sent
            disposables.add(
                rxCompletable { dataSyncManager.syncDriver(driver, "send dot logs") }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { setLoading(true) }
                    .subscribe({ sendLogsRequest(driver, companyId, method, routingCode) },
                        { error -> onSendError(error) }
                    )
            )
        } else {
            // Nothing is sent and no error is shown; the screen is simply asked to close.
            finishRequest.postValue(true)
        }
    }

    private fun sendLogsRequest(
        driver: DriverInCompanyWithInfo,
        companyId: Long,
        methodName: String,
        routingCode: String
    ) {
        // When no vehicle is connected, a null location is passed, and the formatter works from
        // eldState and the vehicle-data flag alone.
        val location = LocationFormatter.format(
                eldState,
                autoAgentController.hasVehicleData(),
                connectedVehicleInfoProvider.getConnectedVehicle()?.location,
                false,
                driverManager.measurementSystem
        )
        // Engine hours and odometer come from two separate getEngineStatistic() reads.
        val engineHours = connectedVehicleInfoProvider.getEngineStatistic().engineHourTotal
        val odometer = connectedVehicleInfoProvider.getEngineStatistic().odometerTotal
        // doFinally lowers the loading flag on both success and error; errors go straight to
        // setError.
        eldServer.eventApi.sendDotLogs(
            driver.infoId,
            companyId,
            methodName,
            routingCode,
            location.latitude,
            location.longitude,
            odometer,
            engineHours
        ).doFinally { setLoading(false) }
            .subscribe({ onSendSucceeded(it) }, this::setError)
    }

    /**
     * The request can succeed at the transport level yet still be rejected here when the reply is
     * false.
     */
    private fun onSendSucceeded(success: Boolean) {
        // The Boolean result from the server decides whether the logs count as sent.
        if (success) {
            sentEvent.postValue(true)
        } else {
            // A rejected send follows the same setError path as a network failure, so the activity
            // shows it through observeErrors.
            setError(IllegalStateException("Sending logs was not accepted by the server"))
        }
    }

    /**
     * Handles only sync failures; the loading flag is cleared here because the sync chain has no
     * doFinally of its own.
     */
    private fun onSendError(e: Throwable) {
        AppLogger.getInstance().e("DotInspectionSendViewModel", e)
        setLoading(false)
        setError(e)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a sync that is still running when the view model is cleared.
        disposables.dispose()
    }
}
