/*
 * Loads one fuel receipt by id from the local database, joins it with four related records into a
 * FuelReceiptViewInfo, and exposes that along with a close event and a navigation event as
 * LiveData. Deletion first calls the server's delete endpoint for the current driver and treats a
 * NOT_FOUND reply as success. It then removes the local document only when the resulting Boolean
 * is true. The init block starts the load, and every subscription goes into one
 * CompositeDisposable that onCleared clears.
 */
package com.galdanor.eld.ui.ifta.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.exceptions.ApiException
import database.AppDatabase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent as LiveEvent
import logging.Logger
import ifta.model.Currency
import ifta.model.FuelReceipt
import ifta.model.FuelType
import ifta.model.Jurisdiction
import ifta.model.VolumeUnit
import navigation.ReceiptNavigation

class ViewReceiptViewModel(val receiptId: Long) : BaseViewModel() {
    private val receiptRepository: AppDatabase = AppComponents.getInstance().database
    private val eldServer: EldServer = AppComponents.getInstance().eldServer
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager

    private val closeEvent = LiveEvent<Boolean>()
    private val disposables = CompositeDisposable()
    private val receiptLiveData = MutableLiveData<FuelReceiptViewInfo>()
    private val navigationEvent = ClearableLiveData<ReceiptNavigation>()
    /**
     * Read once at construction; when it is null, checkReceiptAvailability yields false, so
     * deleteReceipt skips the local delete.
     */
    private val driverSession = driverManager.getCurrentDriver()

    init {
        if (receiptId == -1L) {
            // Nothing to show without a receipt
            closeEvent.value = true
        } else {
            // switchMapMaybe drops any unfinished combine when findDocument emits again, so only
            // the latest receipt version is posted; an error from either stage goes to
            // handleLoadError, which closes the screen.
            disposables.add(
                receiptRepository.documentDao().findDocument(receiptId)
                    .switchMapMaybe { combineReceiptFields(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ receiptLiveData.postValue(it) }, ::handleLoadError)
            )
        }
    }

    private fun combineReceiptFields(fuelReceipt: FuelReceipt): MaybeSource<FuelReceiptViewInfo> {
        // zip emits only once all four sources have emitted; if any of them completes empty,
        // nothing reaches receiptLiveData, and an error from any of them goes to handleLoadError.
        return Maybe.zip(
            receiptRepository.photoDao().observePhoto(fuelReceipt.jurisdictionId),
            receiptRepository.notesDao().observeNote(fuelReceipt.fuelType),
            receiptRepository.reportDao().observeById(fuelReceipt.currencyId),
            receiptRepository.annotationDao().observeById(fuelReceipt.volumeUnitId)
        ) { jurisdiction, fuelType, currency, volumeUnit ->
            createViewState(fuelReceipt, jurisdiction, fuelType, currency, volumeUnit)
        }
    }

    /**
     * The result is the server call's Boolean when a driver session exists, otherwise false
     * without any network call.
     */
    private fun checkReceiptAvailability(id: Long): Single<Boolean> {
        return driverSession?.let { eldServer.getVehicleApi().deleteFuelReceipt(it.infoId, id) }
            ?: Single.just(false)
    }

    fun deleteReceipt(id: Long) {
        // The server call and its NOT_FOUND mapping run on io, and the Boolean then decides the
        // local delete. The loading flag is set on subscribe and cleared on success, error or
        // disposal. Completion fires the close event and other errors go to setError. For example,
        // a NOT_FOUND reply becomes true, deleteDocuments(id) runs, and the screen closes.
        disposables.add(
            checkReceiptAvailability(id)
                .onErrorResumeNext { mapDeleteNotFound(it) }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { deleteIfConfirmed(id, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::setDeleting)
                .doFinally(::clearDeleting)
                .subscribe(::showLoadingError, ::handleDeleteError)
        )
    }

    private fun deleteIfConfirmed(id: Long, confirmed: Boolean): CompletableSource {
        return if (confirmed) {
            // The extra subscribeOn keeps the local delete on io, whatever thread the Boolean
            // arrived on.
            receiptRepository.documentDao().deleteDocuments(id).subscribeOn(Schedulers.io())
        } else {
            Completable.complete()
        }
    }

    /**
     * The signature matches doOnSubscribe, which hands over the upstream Disposable.
     */
    private fun setDeleting(disposable: Disposable) {
        setLoading(true)
    }

    private fun clearDeleting() {
        setLoading(false)
    }

    /**
     * Runs when the delete chain completes, including when the Boolean was false and nothing was
     * deleted locally.
     */
    private fun showLoadingError() {
        closeEvent.value = true
    }

    private fun handleDeleteError(t: Throwable) {
        setError(t)
    }

    private fun handleLoadError(t: Throwable) {
        Logger.error("ViewReceiptViewModel", "Could not get fuel receipt. $t")
        closeEvent.value = true
    }

    /**
     * Only an ApiException whose errorType is NOT_FOUND becomes true; any other failure, including
     * an ApiException with null errorInfo, reaches handleDeleteError.
     */
    private fun mapDeleteNotFound(t: Throwable): SingleSource<Boolean> {
        // A receipt the server no longer has is still removed locally
        if (t is ApiException && t.errorInfo?.errorType == ErrorType.NOT_FOUND) {
            return Single.just(true)
        }
        return Single.error(t)
    }

    fun getCloseEvent(): LiveData<Boolean> {
        return closeEvent
    }

    fun getReceiptLiveData(): LiveData<FuelReceiptViewInfo> {
        return receiptLiveData
    }

    fun getNavigationEvent(): ClearableLiveData<ReceiptNavigation> {
        return navigationEvent
    }

    /**
     * Each call sets a fresh ReceiptNavigation carrying this screen's receiptId, not an id passed
     * to deleteReceipt.
     */
    fun requestNavigation() {
        navigationEvent.value = ReceiptNavigation(receiptId)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending load or delete so that no callback posts to LiveData after the
        // ViewModel is gone.
        disposables.clear()
    }

    companion object {
        fun createViewState(
            fuelReceipt: FuelReceipt,
            jurisdiction: Jurisdiction,
            fuelType: FuelType,
            currency: Currency,
            volumeUnit: VolumeUnit
        ): FuelReceiptViewInfo {
            // Currency and volume unit are reduced to their names; the receipt, jurisdiction and
            // fuel type are passed through whole.
            return FuelReceiptViewInfo(
                fuelReceipt,
                jurisdiction,
                fuelType,
                currency.name,
                volumeUnit.name
            )
        }
    }
}
