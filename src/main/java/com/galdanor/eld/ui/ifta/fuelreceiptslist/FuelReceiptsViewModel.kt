package com.galdanor.eld.ui.ifta.fuelreceiptslist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.ifta.IftaManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException
import data.EntityId
import database.AppDatabase
import app.eld.model.DriverInCompanyWithInfo
import livedata.EventLiveData
import logging.Logger
import ifta.model.FuelReceipt2

/**
 * Loads receipts from the local database and syncs them with the server.
 */
class FuelReceiptsViewModel : BaseViewModel() {

    companion object

    private val receiptsRepository: AppDatabase =
        AppComponents.instance.database
    private val eldServer: EldServer =
        AppComponents.instance.eldServer
    private val driverManager: DriverManager =
        AppComponents.instance.driverManager
    private val eldState: EldState = AppComponents.instance.eldState
    private val iftaManager: IftaManager =
        AppComponents.instance.iftaManager
    private val networkSource: NetworkStateSource = AppComponents.instance.networkState

    private val loadFailed: EventLiveData<Boolean> = EventLiveData()
    private val _savingState: MutableLiveData<Boolean> = MutableLiveData()
    private val _receipts: MutableLiveData<List<FuelReceipt2>> = MutableLiveData()
    private val disposables = n5.a_2()
    private val receiptsData = arrayListOf<FuelReceipt2>()
    /**
     * The driver is read once at construction, so later driver changes do not reach this view
     * model.
     */
    private val driver: DriverInCompanyWithInfo? = driverManager.getCurrentDriver()
    private val _receiptToEdit: ClearableLiveData<EntityId> = ClearableLiveData()

    init {
        val driverInfoId: Long? = driver?.infoId
        val companyId: Long? = eldState.company.getId()
        // Without both ids there is nothing to query, so load failure is reported and the activity
        // finishes.
        if (driverInfoId != null && companyId != null) {
            disposables.c(
                receiptsRepository.syncDao()
                    .getReceipts(driverInfoId, companyId)
                    .F0(G5.a_2.c())
                    .l0(m5.a_2.a())
                    .B0(
                        { result ->
                            receiptsData.clear()
                            // The same list instance is posted every time after being refilled, so
                            // observers receive the same reference on each update.
                            receiptsData.addAll(result)
                            _receipts.o(receiptsData)
                        },
                        { t: Throwable ->
                            Logger.error("FuelReceiptsViewModel", "Could not get fuel receipts. $t")
                            // Any database error is logged and turned into a load failure, which
                            // closes the screen.
                            loadFailed.o(true)
                        }
                    )
            )
        } else {
            Logger.error("FuelReceiptsViewModel", "Could not get fuel receipts. Driver or Company Id is empty")
            loadFailed.o(true)
        }

        // Re-sync with the server each time the internet becomes available.
        disposables.c(
            networkSource.networkStates
                .J { it == "NetworkState.INTERNET_AVAILABLE" }
                .G0 {
                    // Network-triggered syncs run without progress, so their failures are neither
                    // shown to the user nor toggle the spinner.
                    syncFromServer(false)
                    k5.n_2.g0(Unit)
                }
                .B0({}, { t ->
                    Logger.error("FuelReceiptsViewModel", "Could not sync fuel receipts from server. $t")
                })
        )
    }

    /**
     * The server removal call both removes the receipt remotely and decides whether the local copy
     * may be deleted; with no driver it answers false and nothing is deleted.
     */
    private fun checkReceiptAllowed(id: Long): k5.t_2<Boolean> {
        return if (driver != null) {
            eldServer.vehicleApi.removeFuelReceipt(driver.infoId, id)
        } else {
            k5.t_2.z(false)
        }
    }

    fun getReceipts(): LiveData<List<FuelReceipt2>> {
        return _receipts
    }

    fun getReceiptToEdit(): ClearableLiveData<EntityId> {
        return _receiptToEdit
    }

    fun requestEdit(id: Long) {
        _receiptToEdit.o(EntityId(id))
    }

    fun deleteReceipt(id: Long) {
        disposables.c(
            checkReceiptAllowed(id)
                .F { t ->
                    // A receipt the server reports as not found is treated as already removed there.
                    val apiError = (t as? ApiException)?.let { e -> e.errorInfo }
                    // Only NOT_FOUND is forgiven; any other failure goes on to setError.
                    if (apiError != null && apiError.errorType == ErrorType.NOT_FOUND) {
                        k5.t_2.z(true)
                    } else {
                        k5.t_2.q(t)
                    }
                }
                .M(G5.a_2.c())
                .u { allowed ->
                    if (allowed) {
                        // The local row is deleted only after the server has removed the receipt
                        // or reported it missing.
                        receiptsRepository.syncDao()
                            .deleteReceipt(id)
                            .J(G5.a_2.c())
                    } else {
                        k5.a_2.h()
                    }
                }
                .q { setLoading(true) }
                .l { setLoading(false) }
                .H(
                    {},
                    { t ->
                        setError(t)
                    }
                )
        )
    }

    fun getSavingState(): LiveData<Boolean> {
        return _savingState
    }

    fun getLoadFailedState(): LiveData<Boolean> {
        return loadFailed
    }

    fun syncFromServer(withProgress: Boolean) {
        if (driver != null) {
            disposables.c(
                iftaManager.syncFuelReceipts(driver, driver.companyId)
                    .z(m5.a_2.a())
                    .q { if (withProgress) _savingState.m(true) }
                    .l { _savingState.m(false) }
                    .H({}, { t -> if (withProgress) setError(t) })
            )
        } else {
            // Without a driver a sync cannot run, which counts as load failure and closes the
            // screen even when the user only pulled to refresh.
            loadFailed.m(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
