package com.galdanor.eld.ui.ifta.editfuelreceipt.add

import android.content.Context
import androidx.lifecycle.LiveData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.SpinnerSelection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import receipts.BaseReceiptViewModel
import java.io.File
import java.util.UUID

/**
 * A new fuel receipt for the image at documentPath: the form is checked, the receipt with its
 * image is sent to the server and the receipt the server keeps is stored on the device.
 */
class AddFuelReceiptViewModel(private val documentPath: String, private val vehicleCmvNumber: String) :
    BaseReceiptViewModel() {
    private val eldServer = AppComponents.getInstance().eldServer
    private val driverManager = AppComponents.getInstance().driverManager
    private var saving: Disposable? = null

    val dateTimeDateTimePicker: DateTimePickerData
        get() = purchaseDateTime
    val jurisdiction: Field
        get() = jurisdictionName
    val formFields = Field()
    val currencies: SpinnerSelection<ifta.model.Currency>
        get() = currencyOptions
    val volumeUnits: SpinnerSelection<ifta.model.VolumeUnit>
        get() = volumeUnitOptions
    val finishEvent: LiveData<Boolean>
        get() = finishSignal

    /**
     * The purchase time picked on the screen.
     */
    var receiptId: Long = System.currentTimeMillis()
    var jurisdictionStateId: Long = -1L

    /** Set when there is no image to add a receipt for. */
    val closeEvent = ClearableLiveData<Boolean>()
    val confirmDiscard = ClearableLiveData<Boolean>()
    val emptyNotesEvent = ClearableLiveData<Boolean>()

    /** The CMV number entered, when it is not the one of the vehicle the driver is in. */
    val cmvErrorEvent = ClearableLiveData<String>()

    init {
        cmvNumber.value = vehicleCmvNumber
        dateTimeDateTimePicker.setSelectedTime(receiptId)
        if (!File(documentPath).exists()) {
            closeEvent.value = true
        }
        disposables().add(
            Single.zip(repositories().reportDao().listAll(), repositories().annotationDao().listAll()) { c, v -> c to v }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (currencyList, volumeUnitList) ->
                    currencies.setItems(currencyList)
                    volumeUnits.setItems(volumeUnitList)
                }, { Logger.warning(TAG, it) })
        )
    }

    fun hasUnsavedChanges(cmvNumber: String): Boolean =
        listOf(fuelVendor, jurisdiction, formFields, odometer, fuelTypeSelection, quantity, totalCost, notes)
            .any { it.value.isNotEmpty() } || cmvNumberField().value != cmvNumber

    /**
     * Sends the receipt when every required field is filled. A CMV number other than the
     * vehicle's is asked about first; saved anyway, it needs a note.
     */
    @JvmOverloads
    fun save(context: Context, isLogDocument: Boolean, checkCmv: Boolean = true) {
        val fields = listOf(fuelVendor, jurisdiction, cmvNumber, odometer, fuelTypeSelection, quantity, totalCost)
        val valid = fields.map { it.validate() }.all { it } && dateTimeDateTimePicker.isValid()
        val currency = currencies.selectedItem().value
        val volumeUnit = volumeUnits.selectedItem().value
        val fuelTypeId = fuelTypePresenter.selectedItemId
        val driver = driverManager.getCurrentDriver()
        if (!valid || currency == null || volumeUnit == null || fuelTypeId == null || jurisdictionStateId == -1L ||
            driver == null || saving?.isDisposed == false
        ) {
            return
        }
        val cmv = cmvNumber.value()
        if (vehicleCmvNumber.isNotEmpty() && cmv != vehicleCmvNumber) {
            if (checkCmv) {
                cmvErrorEvent.value = vehicleCmvNumber
                return
            }
            if (notes.value().isEmpty()) {
                emptyNotesEvent.value = true
                return
            }
        }
        saving = eldServer.vehicleApi.createVehicle(
            UUID.randomUUID().toString(),
            driver.companyId ?: AppComponents.getInstance().eldState.company.id ?: 0L,
            driver.infoId,
            File(documentPath),
            receiptId,
            fuelVendor.value(),
            jurisdictionStateId,
            cmv,
            formFields.value().ifEmpty { null },
            odometer.value().toDouble(),
            fuelTypeId,
            quantity.value().toDouble(),
            volumeUnit.id,
            totalCost.value().toDouble(),
            currency.id,
            notes.value().ifEmpty { null },
            isLogDocument
        )
            .flatMapCompletable { receipt ->
                repositories().documentDao().updateDocument(receipt)
                    .andThen(repositories().documentDao().saveDocuments(listOf(toFuelVendor(receipt.fuelVendor))))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe({ closeEvent().value = true }, { handleError(it) })
        disposables().add(saving!!)
    }

    companion object {
        private const val TAG = "AddFuelReceiptViewModel"
    }
}
