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
import k5.e_2
import k5.i_2
import k5.m_2
import k5.t_2
import k5.x_2
import livedata.LiveEvent
import logging.Logger
import model.Currency
import model.FuelReceipt
import model.FuelType
import model.Jurisdiction
import model.VolumeUnit
import navigation.ReceiptNavigation

class ViewReceiptViewModel(val receiptId: Long) : BaseViewModel() {
    private val receiptRepository: AppDatabase = AppComponents.getInstance().database
    private val eldServer: EldServer = AppComponents.getInstance().eldServer
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager

    private val closeEvent = LiveEvent<Boolean>()
    private val disposables = CompositeDisposable()
    private val receiptLiveData = MutableLiveData<FuelReceiptViewInfo>()
    private val navigationEvent = ClearableLiveData<ReceiptNavigation>()
    private val driverSession = driverManager.getCurrentDriver()

    init {
        // A receiptId of -1 means no receipt was given, so the screen closes at once instead of
        // querying the database.
        if (receiptId == -1L) {
            // Nothing to show without a receipt
            closeEvent.o(true)
        } else {
            // Every emission of the observed receipt is rebuilt into a view state, so edits made
            // elsewhere reach the screen while it is open.
            disposables.c(
                receiptRepository.syncDao().observeById(receiptId)
                    .J0 { combineReceiptFields(it) }
                    .l0(m5.a_2.a())
                    .F0(G5.a_2.c())
                    .B0({ receiptLiveData.m(it) }, ::handleLoadError)
            )
        }
    }

    /**
     * The four lookups are combined, so the view state is built only once every one of them has
     * emitted.
     */
    private fun combineReceiptFields(fuelReceipt: FuelReceipt): m_2<FuelReceiptViewInfo> {
        return i_2.C(
            receiptRepository.defectDao().getById(fuelReceipt.jurisdictionId),
            receiptRepository.locationDao().getById(fuelReceipt.fuelType),
            receiptRepository.dvirDao().getById(fuelReceipt.currencyId),
            receiptRepository.pendingDao().getById(fuelReceipt.volumeUnitId)
        ) { jurisdiction, fuelType, currency, volumeUnit ->
            createViewState(fuelReceipt, jurisdiction, fuelType, currency, volumeUnit)
        }
    }

    /**
     * With no current driver the server is not called and the result is false, so
     * deleteIfConfirmed leaves the local row untouched.
     */
    private fun checkReceiptAvailability(id: Long): t_2<Boolean> {
        return driverSession?.let { eldServer.getVehicleApi().deleteFuelReceipt(it.infoId, id) }
            ?: t_2.z(false)
    }

    /**
     * The server delete runs first; the local row is removed only after the server confirms, or
     * reports the receipt as not found.
     */
    fun deleteReceipt(id: Long) {
        disposables.c(
            checkReceiptAvailability(id)
                .F { mapDeleteNotFound(it) }
                .M(G5.a_2.c())
                .u { deleteIfConfirmed(id, it) }
                .z(m5.a_2.a())
                .q(::setDeleting)
                .l(::clearDeleting)
                .H(::showLoadingError, ::handleDeleteError)
        )
    }

    /**
     * When confirmed is false the result completes at once without touching the database.
     */
    private fun deleteIfConfirmed(id: Long, confirmed: Boolean): e_2 {
        return if (confirmed) {
            receiptRepository.syncDao().deleteById(id).J(G5.a_2.c())
        } else {
            k5.a_2.h()
        }
    }

    private fun setDeleting(disposable: Disposable) {
        setLoading(true)
    }

    private fun clearDeleting() {
        setLoading(false)
    }

    /**
     * A completed delete closes the screen, because the receipt it shows no longer exists.
     */
    private fun showLoadingError() {
        closeEvent.o(true)
    }

    /**
     * Delete failures stay on the screen as an error instead of closing it, unlike load failures.
     */
    private fun handleDeleteError(t: Throwable) {
        setError(t)
    }

    /**
     * A load failure leaves nothing to show, so the error is logged and the screen closes.
     */
    private fun handleLoadError(t: Throwable) {
        Logger.error("ViewReceiptViewModel", "Could not get fuel receipt. $t")
        closeEvent.o(true)
    }

    private fun mapDeleteNotFound(t: Throwable): x_2<Boolean> {
        // A receipt the server no longer has is still removed locally
        if (t is ApiException && t.errorInfo?.errorType == ErrorType.NOT_FOUND) {
            // Turning NOT_FOUND into true lets the delete go on and remove the local copy.
            return t_2.z(true)
        }
        return t_2.q(t)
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

    fun requestNavigation() {
        navigationEvent.o(ReceiptNavigation(receiptId))
    }

    /**
     * Disposing here stops the receipt observation and any delete still running once the ViewModel
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.e()
    }

    companion object {
        fun createViewState(
            fuelReceipt: FuelReceipt,
            jurisdiction: Jurisdiction,
            fuelType: FuelType,
            currency: Currency,
            volumeUnit: VolumeUnit
        ): FuelReceiptViewInfo {
            return FuelReceiptViewInfo(
                fuelReceipt,
                jurisdiction,
                fuelType,
                currency.currencyName,
                volumeUnit.name
            )
        }
    }
}
