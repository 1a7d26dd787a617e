package receipts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.SpinnerSelection
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import database.AppDatabase
import dictionary.picker.DictionaryPickerPresenter
import ifta.model.Currency
import ifta.model.FuelVendorHistory
import ifta.model.VolumeUnit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import logging.Logger
import validation.InputValidator
import validation.RequiredFieldValidator

/**
 * What the fuel receipt forms share: the fields of a receipt, the currency and volume unit lists,
 * the fuel type picker, the purchase time, the vendor names used before and the events that close
 * the screen.
 */
abstract class BaseReceiptViewModel : BaseViewModel() {
    private val database: AppDatabase = AppComponents.getInstance().database
    private val disposables = CompositeDisposable()
    private val closeEvent = SingleLiveEvent<Boolean>()
    private val savedEvent = MutableLiveData<Boolean>()
    private val vendorHistoryData = MutableLiveData<List<FuelVendorHistory>>()
    private var purchaseTime: Long = System.currentTimeMillis()

    val purchaseDateTime = DateTimePickerData(
        0L,
        listOf(RequiredFieldValidator(R.string.u6_error_required)),
        listOf(RequiredFieldValidator(R.string.u6_error_required))
    )
    val fuelVendor = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val jurisdictionName = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val cmvNumber = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val odometer = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val fuelTypeSelection = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val quantity = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val totalCost = Field(listOf(RequiredFieldValidator(R.string.u6_error_required)))
    val notes = Field()
    val currencyOptions = SpinnerSelection<Currency>()
    val volumeUnitOptions = SpinnerSelection<VolumeUnit>()
    val fuelTypePresenter = FuelTypePresenter()
    val finishRequested = MutableLiveData<Boolean>()

    val finishSignal: LiveData<Boolean>
        get() = closeEvent
    val saveSucceeded: LiveData<Boolean>
        get() = savedEvent
    val vendorHistory: LiveData<List<FuelVendorHistory>>
        get() = vendorHistoryData

    init {
        disposables.add(
            database.documentDao().observeDocumentTypes()
                .subscribeOn(Schedulers.io())
                .subscribe({ vendorHistoryData.postValue(it) }, { Logger.warning(TAG, it) })
        )
    }

    protected fun closeEvent(): MutableLiveData<Boolean> = closeEvent

    protected fun savedEvent(): MutableLiveData<Boolean> = savedEvent

    protected fun disposables(): CompositeDisposable = disposables

    protected fun repositories(): AppDatabase = database

    protected fun fuelVendorField(): Field = fuelVendor

    protected fun jurisdictionField(): Field = jurisdictionName

    protected fun cmvNumberField(): Field = cmvNumber

    protected fun odometerField(): Field = odometer

    protected fun fuelTypeField(): Field = fuelTypeSelection

    protected fun quantityField(): Field = quantity

    protected fun totalCostField(): Field = totalCost

    protected fun notesField(): Field = notes

    protected fun currencySelector(): SpinnerSelection<Currency> = currencyOptions

    protected fun volumeUnitSelector(): SpinnerSelection<VolumeUnit> = volumeUnitOptions

    protected fun fuelTypeSelector(): FuelTypePresenter = fuelTypePresenter

    fun purchaseDateTime(): Long = purchaseTime

    fun setPurchaseDateTime(time: Long) {
        purchaseTime = time
    }

    /**
     * A fuel type picked on the screen; the form checks again whether it differs from the receipt.
     */
    fun setFuelTypeId(id: Long) {
        fuelTypePresenter.selectedItemId = id
        onReceiptIdChanged(id)
    }

    protected open fun onReceiptIdChanged(id: Long) {}

    /**
     * Called when the view model goes away, for subclasses to let go of the fields they observe.
     */
    protected open fun observeFields() {}

    protected fun handleError(e: Throwable) {
        Logger.error(TAG, e)
        setError(e)
    }

    protected fun toFuelVendor(name: String): FuelVendorHistory =
        FuelVendorHistory(name.trim().lowercase(), System.currentTimeMillis(), name.trim())

    override fun onCleared() {
        super.onCleared()
        observeFields()
        disposables.dispose()
    }

    /**
     * A form field that also tells its text as it changes and whether it shows an error.
     */
    class Field(validators: List<InputValidator> = emptyList()) : FormField(validators) {
        fun liveValue(): LiveData<String> = valueLiveData

        fun hasError(): Boolean = errorMessage.value != null

        fun value(): String = value.trim()
    }

    /**
     * The fuel types the server sends, offered in one list; the picked one fills the fuel type
     * field.
     */
    inner class FuelTypePresenter : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            disposables.add(
                database.notesDao().listNotes()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ types -> publishSingleSection(types.map { DictionaryItem(it.id, it.name) }) },
                        { Logger.warning(TAG, it) })
            )
        }

        override fun onItemSelected(item: DictionaryItem) {
            fuelTypeSelection.value = item.name
        }
    }

    companion object {
        private const val TAG = "BaseReceiptViewModel"
    }
}
