/*
 * Drives the trouble-code screen from the auto agent's connection. The init block follows
 * connection state on io threads and reduces each snapshot to its state. Each state posts ERROR or
 * IDLE. CONNECTED also starts a read, and CONNECTED_INVALID_PROTOCOL asks the screen to go back.
 * readDtcs and clearDtcs call the connection session's dtcService and report through dtcs and
 * viewState. Every callback runs off the main thread, so each update uses postValue. One
 * CompositeDisposable holds all subscriptions until onCleared.
 */
package com.galdanor.eld.ui.dtc

import androidx.lifecycle.MutableLiveData
import com.galdanor.deviceapi.entities.VehicleStatus
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import livedata.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.model.DtcList
import app.model.ErrorInfo2

class DtcViewModel : BaseViewModel() {
    private val tag = "DtcViewModel"

    /**
     * Taken once from the AppComponents singleton; read and clear later look up its current
     * session and vehicle data.
     */
    private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController
    private val disposables = CompositeDisposable()

    val dtcs = MutableLiveData<List<ErrorInfo2>>()
    val viewState = MutableLiveData<ViewState>()
    val backEvent = SingleLiveEvent<Boolean>()

    init {
        val autoagent =
            autoAgentController.connectionStateSubject.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        val states =
            autoagent.map(AutoAgentController.ConnectionSnapshot::state)
        val disp =
            states.subscribe(
                { state -> onStateChanged(state) },
                { error -> onStateError(error) },
            )

        disposables.add(disp)
    }

    private fun updateViewState(state: AutoAgentController.State) {
        if (isErrorState(state)) {
            viewState.postValue(ViewState.ERROR)
        } else {
            viewState.postValue(ViewState.IDLE)
        }
    }

    private fun onStateChanged(state: AutoAgentController.State) {
        // The view state is posted before the read starts, so IDLE is followed by
        // READ_IN_PROGRESS. If both posts land before the main thread runs, LiveData delivers only
        // the latter.
        updateViewState(state)
        if (state === AutoAgentController.State.CONNECTED_INVALID_PROTOCOL) {
            backEvent.postValue(true)
        } else if (state === AutoAgentController.State.CONNECTED) {
            readDtcs()
        }
    }

    private fun onStateError(throwable: Throwable) {
        Logger.log(throwable)
    }

    private fun clearDtcsIfConnected() {
        // Reads the latest connection snapshot when the clear completes, so a clear that finishes
        // after a disconnect posts nothing.
        val snapshot = autoAgentController.connectionStateSubject.value as AutoAgentController.ConnectionSnapshot?
        val isConnected =
            snapshot?.state === AutoAgentController.State.CONNECTED
        if (isConnected) {
            // The empty list together with IDLE makes the activity show its "no errors"
            // placeholder.
            dtcs.postValue(listOf<ErrorInfo2>())
            viewState.postValue(ViewState.IDLE)
        }
    }

    /**
     * A failed clear keeps the current list and shows ERROR, since the codes may remain.
     */
    private fun onClearError(throwable: Throwable) {
        Logger.e(tag, "clearDTCs error", throwable)
        viewState.postValue(ViewState.ERROR)
    }

    /**
     * E.g. CONNECTED with a null vehicle status still gives true, because only a status of exactly
     * NORMAL passes the second check.
     */
    private fun isErrorState(state: AutoAgentController.State): Boolean {
        val errorConnectionStates =
            setOf(
                AutoAgentController.State.CONNECTED_SLAVE,
                AutoAgentController.State.UNSUPPORTED_DEVICE,
            )

        val isWrongConnectionState: Boolean = errorConnectionStates.contains(state)

        // Vehicle status comes from getVehicleData here and in clearDtcs, not from the connection
        // snapshot.
        val vehicleSnapshot: AutoAgentController.VehicleSnapshot? = autoAgentController.getVehicleData()
        val status: VehicleStatus? = vehicleSnapshot?.carInfo?.vehicleStatus
        val isUnwantedStatus = status !== VehicleStatus.NORMAL

        return isWrongConnectionState || isUnwantedStatus
    }

    private fun onReadResponse(result: DtcList) {
        val snapshot = autoAgentController.connectionStateSubject.value as AutoAgentController.ConnectionSnapshot?
        val isConnected =
            snapshot?.state === AutoAgentController.State.CONNECTED
        // If no longer connected, the result is dropped and no state is posted.
        if (isConnected) {
            dtcs.postValue(result.dtcs)
            viewState.postValue(ViewState.IDLE)
        }
    }

    private fun onReadError(throwable: Throwable) {
        Logger.e(tag, "getDTCs error", throwable)
        // A failed read empties the list as well as posting ERROR.
        dtcs.postValue(listOf<ErrorInfo2>())
        viewState.postValue(ViewState.ERROR)
    }

    fun clearDtcs() {
        val vehicleSnapshot: AutoAgentController.VehicleSnapshot? = autoAgentController.getVehicleData()
        val status: VehicleStatus? = vehicleSnapshot?.carInfo?.vehicleStatus
        val isUnwantedStatus = status !== VehicleStatus.NORMAL
        // Returns without posting any state, unlike readDtcs, which posts ERROR for the same
        // condition.
        if (isUnwantedStatus) return
        val disp =
            autoAgentController.getConnectionSession().dtcService().clearDtcs()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { clearDtcsIfConnected() },
                    { error -> onClearError(error) },
                )
        disposables.add(disp)
        // Shows the clearing loader while the service call runs.
        viewState.postValue(ViewState.CLEAR_IN_PROGRESS)
    }

    fun readDtcs() {
        val snapshot = autoAgentController.connectionStateSubject.value as AutoAgentController.ConnectionSnapshot?
        val status: VehicleStatus? = snapshot?.carInfo?.vehicleStatus
        val isUnwantedStatus = status !== VehicleStatus.NORMAL
        if (isUnwantedStatus) {
            viewState.postValue(ViewState.ERROR)
            return
        }

        val actor =
            autoAgentController.getConnectionSession().dtcService().readDtcs()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { result -> onReadResponse(result) },
                    { error -> onReadError(error) },
                )
        disposables.add(actor)
        viewState.postValue(ViewState.READ_IN_PROGRESS)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes every pending subscription, including the connection-state one, so
        // nothing posts after the view model is gone.
        disposables.clear()
    }
}
