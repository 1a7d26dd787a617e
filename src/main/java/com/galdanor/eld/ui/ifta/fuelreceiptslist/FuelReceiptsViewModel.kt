/*
 * Holds the fuel receipt list for the current driver and company, keeps it in step with the local
 * database and the server, and deletes receipts. The init block subscribes to the database's
 * document stream and republishes each emission through getReceipts. It also re-syncs from the
 * server whenever the network state reports that internet is available. A deletion first calls the
 * server and removes the local row only when that call yields true or reports the receipt not
 * found. All subscriptions share one CompositeDisposable, which is disposed in onCleared.
 */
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
import livedata.SingleLiveEvent as EventLiveData
import logging.Logger
import ifta.model.FuelReceipt as FuelReceipt2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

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

    /**
     * Set to true when receipts cannot be loaded or there is no driver, and the activity finishes
     * when it sees true.
     */
    private val loadFailed: EventLiveData<Boolean> = EventLiveData()
    private val _savingState: MutableLiveData<Boolean> = MutableLiveData()
    private val _receipts: MutableLiveData<List<FuelReceipt2>> = MutableLiveData()
    private val disposables = CompositeDisposable()
    /**
     * One backing list is reused for every database emission: it is cleared, refilled, and the
     * same instance is assigned to _receipts.
     */
    private val receiptsData = arrayListOf<FuelReceipt2>()
    /**
     * Read once at construction, so a driver change after that is not seen by this view model.
     */
    private val driver: DriverInCompanyWithInfo? = driverManager.getCurrentDriver()
    private val _receiptToEdit: ClearableLiveData<EntityId> = ClearableLiveData()

    init {
        val driverInfoId: Long? = driver?.infoId
        val companyId: Long? = eldState.company.id
        // Without both ids nothing is observed and loadFailed is raised at once, which closes the
        // screen.
        if (driverInfoId != null && companyId != null) {
            disposables.add(
                receiptsRepository.documentDao()
                    .observeDocuments(driverInfoId, companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            receiptsData.clear()
                            receiptsData.addAll(result)
                            // Assigning value directly works here because observeOn delivers
                            // results on the main thread.
                            _receipts.value = receiptsData
                        },
                        { t: Throwable ->
                            Logger.error("FuelReceiptsViewModel", "Could not get fuel receipts. $t")
                            loadFailed.value = true
                        }
                    )
            )
        } else {
            Logger.error("FuelReceiptsViewModel", "Could not get fuel receipts. Driver or Company Id is empty")
            loadFailed.value = true
        }

        // Re-sync with the server each time the internet becomes available.
        disposables.add(
            networkSource.networkStates
                .filter { it == "NetworkState.INTERNET_AVAILABLE" }
                .flatMap {
                    // syncFromServer runs as a side effect and subscribes its own chain. The
                    // emitted Unit only keeps this stream going, and because withProgress is
                    // false, sync errors are not surfaced.
                    syncFromServer(false)
                    Observable.just(Unit)
                }
                .subscribe({}, { t ->
                    Logger.error("FuelReceiptsViewModel", "Could not sync fuel receipts from server. $t")
                })
        )
    }

    /**
     * Calls the server's deleteFuelReceipt for the driver's infoId and the receipt id and emits
     * its Boolean. With no driver it emits false, so deleteReceipt leaves local data untouched.
     */
    private fun checkReceiptAllowed(id: Long): Single<Boolean> {
        return if (driver != null) {
            eldServer.vehicleApi.deleteFuelReceipt(driver.infoId, id)
        } else {
            Single.just(false)
        }
    }

    fun getReceipts(): LiveData<List<FuelReceipt2>> {
        return _receipts
    }

    fun getReceiptToEdit(): ClearableLiveData<EntityId> {
        return _receiptToEdit
    }

    fun requestEdit(id: Long) {
        // The EntityId gives the activity's bound dialog the id that its positive action passes to
        // deleteReceipt.
        _receiptToEdit.value = EntityId(id)
    }

    fun deleteReceipt(id: Long) {
        // Loading is set true on subscribe and reset in doFinally, so it clears on success, error
        // or disposal. Any failure other than NOT_FOUND goes to setError and the local receipt is
        // kept.
        disposables.add(
            checkReceiptAllowed(id)
                .onErrorResumeNext { t ->
                    // A receipt the server reports as not found is treated as already removed there.
                    val apiError = (t as? ApiException)?.let { e -> e.errorInfo }
                    if (apiError != null && apiError.errorType == ErrorType.NOT_FOUND) {
                        Single.just(true)
                    } else {
                        Single.error(t)
                    }
                }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { allowed ->
                    if (allowed) {
                        // Local rows are deleted only when the server result is true, and false
                        // completes without change.
                        receiptsRepository.documentDao()
                            .deleteDocuments(id)
                            .subscribeOn(Schedulers.io())
                    } else {
                        Completable.complete()
                    }
                }
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe(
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

    /**
     * withProgress only decides whether the refresh indicator is switched on and whether errors
     * reach setError. The indicator is reset to false whenever the sync ends. Without a driver
     * this reports a load failure, which closes the screen.
     */
    fun syncFromServer(withProgress: Boolean) {
        if (driver != null) {
            disposables.add(
                iftaManager.syncFuelReceipts(driver, driver.companyId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if (withProgress) _savingState.postValue(true) }
                    .doFinally { _savingState.postValue(false) }
                    .subscribe({}, { t -> if (withProgress) setError(t) })
            )
        } else {
            loadFailed.postValue(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels the database stream, the network listener and any pending deletes or
        // syncs.
        disposables.dispose()
    }
}
