/*
 * Loads one stored fuel receipt for editing, fills the shared form fields and selectors of the
 * base receipt model, tracks whether the form differs from the loaded copy, and sends edits back.
 * Loading runs as one chain: the currency and volume-unit lists are fetched together and applied
 * to the selectors, then the receipt and its jurisdiction and fuel type are read and pushed into
 * the form on the main thread. Every field and selector change, and every jurisdiction or
 * receipt-id change, reruns updateDirtyState, which publishes hasChanges. Saving validates all
 * fields, builds an updated copy, sends it to the server, then writes the returned receipt and its
 * vendor locally.
 */
package com.galdanor.eld.ui.ifta.editfuelreceipt.edit

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.utils.MeasurementFormatter
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import logging.Logger
import app.backpress.AppLogger
import ifta.model.Currency as Currency2
import ifta.model.FuelReceipt as FuelReceipt2
import ifta.model.VolumeUnit as VolumeUnit2
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.galdanor.eld.state.AppComponents
import receipts.BaseReceiptViewModel

class EditFuelReceiptViewModel(private val fuelReceiptId: Long) : BaseReceiptViewModel() {
    /**
     * Set only by onReceiptLoaded; until then updateDirtyState returns false, and reading it in
     * applyReceiptInfo or buildUpdatedReceipt throws, so save needs a loaded receipt.
     */
    private lateinit var currentFuelReceiptInfo: FuelReceiptEditInfo
    private val hasChanges: MutableLiveData<Boolean> = MutableLiveData()
    private val fuelReceiptInfo: MutableLiveData<FuelReceiptEditInfo> = MutableLiveData()
    private val loadErrorEvent: ClearableLiveData<Boolean> = ClearableLiveData()
    /**
     * Holds -1 until the receipt's own jurisdiction is applied; setJurisdictionId replaces it, and
     * the saved copy uses whatever it holds at save time.
     */
    private var jurisdictionId: Long = -1L

    /**
     * Each observer only reruns the dirty check and ignores its argument, since updateDirtyState
     * reads the fields itself; keeping them as fields lets observeFields remove the same
     * instances.
     */
    private val vendorObserver: Observer<String?> = Observer { s -> this.onVendorChanged(s) }
    private val referenceObserver: Observer<String?> = Observer { s -> this.onReferenceChanged(s) }
    private val priceObserver: Observer<String?> = Observer { s -> this.onPriceChanged(s) }
    private val gallonsObserver: Observer<String?> = Observer { s -> this.onGallonsChanged(s) }
    private val taxObserver: Observer<String?> = Observer { s -> this.onTaxChanged(s) }
    private val noteObserver: Observer<String?> = Observer { s -> this.onNoteChanged(s) }
    private val receiptObserver: Observer<Currency2?> = Observer { a -> this.onReceiptChanged(a) }
    private val itemObserver: Observer<VolumeUnit2?> = Observer { j -> this.onItemChanged(j) }

    companion object {}

    init {
        // Starts clean, so the screen sees no changes before anything loads.
        hasChanges.value = false
        // An id of -1 means there is no receipt to edit, so the screen is told to close and
        // nothing is loaded or observed.
        if (fuelReceiptId == -1L) {
            closeEvent().value = true
        } else {
            // The two lists are fetched in parallel on the io scheduler; doOnSuccess fills the
            // selectors on the main thread before the receipt is read, so onReceiptLoaded can find
            // the matching currency and unit in them. An error in any step goes to onLoadError,
            // while a lookup that completes without a value goes to showLoadFailureIfMissing.
            disposables().add(
                Single.zip(
                    repositories().reportDao().listAll(),
                    repositories().annotationDao().listAll(),
                    { currencyList, volumeUnitsList ->
                        Pair(currencyList, volumeUnitsList)
                    }
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { applyListsToState(it) }
                    .flatMapMaybe { loadReceiptDetails(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onReceiptLoaded(it) }, { onLoadError(it) }, { showLoadFailureIfMissing() })
            )
            // Attached with observeForever, so they stay registered without a lifecycle owner
            // until observeFields removes them.
            fuelVendorField().liveValue().observeForever(vendorObserver)
            cmvNumberField().liveValue().observeForever(referenceObserver)
            odometerField().liveValue().observeForever(priceObserver)
            quantityField().liveValue().observeForever(gallonsObserver)
            totalCostField().liveValue().observeForever(taxObserver)
            notesField().liveValue().observeForever(noteObserver)
            currencySelector().selectedItem().observeForever(receiptObserver)
            volumeUnitSelector().selectedItem().observeForever(itemObserver)
        }
    }

    /**
     * Recomputes the dirty flag after the base class has handled the new id.
     */
    override fun onReceiptIdChanged(id: Long) {
        super.onReceiptIdChanged(id)
        updateDirtyState()
    }

    /**
     * The id is not stored here; only setJurisdictionId changes the value the dirty check
     * compares.
     */
    fun onJurisdictionChanged(id: Long) {
        updateDirtyState()
    }

    fun setJurisdictionId(id: Long) {
        jurisdictionId = id
        updateDirtyState()
    }

    /**
     * Validators run first so each field's error state is current; if any field has an error, or a
     * currency, volume unit or fuel type is missing, it returns without saving or reporting
     * anything. Loading is shown while the save runs and cleared on success, error or disposal.
     */
    fun save(context: Context) {
        purchaseDateTime.isValid()
        fuelVendorField().validate()
        jurisdictionField().validate()
        cmvNumberField().validate()
        odometerField().validate()
        fuelTypeField().validate()
        quantityField().validate()
        totalCostField().validate()
        val selectedCurrency = currencySelector().selectedItem().value
        val selectedVolumeUnit = volumeUnitSelector().selectedItem().value
        val selectedFuelType = fuelTypeSelector().selectedItemId
        // Date and time errors are read from their validators' errorMessage; any non-null message
        // counts as an error.
        if (purchaseDateTime.dateValidators.errorMessage.value != null ||
            purchaseDateTime.timeValidators.errorMessage.value != null ||
            fuelVendorField().hasError() ||
            jurisdictionField().hasError() ||
            cmvNumberField().hasError() ||
            odometerField().hasError() ||
            fuelTypeField().hasError() ||
            quantityField().hasError() ||
            totalCostField().hasError() ||
            notesField().hasError() ||
            selectedCurrency == null ||
            selectedVolumeUnit == null ||
            selectedFuelType == null
        ) {
            return
        }
        // The server call from buildUpdatedReceipt must succeed before the receipt it returns is
        // written locally by buildReceiptUpdate.
        disposables().add(
            buildUpdatedReceipt(context, selectedCurrency, selectedVolumeUnit, selectedFuelType)
                .flatMapCompletable { buildReceiptUpdate(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onSaveStarted(it) }
                .doFinally { onSaveFinished() }
                .subscribe(
                    { showSaveSuccess() },
                    { onSaveError(it) }
                )
        )
    }

    private fun onVendorChanged(s: String?) {
        updateDirtyState()
    }

    private fun onReferenceChanged(s: String?) {
        updateDirtyState()
    }

    private fun onPriceChanged(s: String?) {
        updateDirtyState()
    }

    private fun onGallonsChanged(s: String?) {
        updateDirtyState()
    }

    private fun onTaxChanged(s: String?) {
        updateDirtyState()
    }

    private fun onNoteChanged(s: String?) {
        updateDirtyState()
    }

    private fun onReceiptChanged(currency: Currency2?) {
        updateDirtyState()
    }

    private fun onItemChanged(volumeUnits2: VolumeUnit2?) {
        updateDirtyState()
    }

    fun getFuelReceiptInfo(): LiveData<FuelReceiptEditInfo> {
        return fuelReceiptInfo
    }

    fun getHasChanges(): LiveData<Boolean> {
        return hasChanges
    }

    fun getLoadError(): ClearableLiveData<Boolean> {
        return loadErrorEvent
    }

    /**
     * Returns false without touching hasChanges until both selectors hold a value and a receipt
     * has loaded. Otherwise the form is clean only if every field matches the loaded receipt; the
     * three numeric fields and the notes go through the helpers below, while vendor and CMV number
     * are compared as raw strings.
     */
    private fun updateDirtyState(): Boolean {
        val selectedCurrency = currencySelector().selectedItem().value
        val selectedItem = volumeUnitSelector().selectedItem().value
        if (selectedCurrency == null || selectedItem == null || !::currentFuelReceiptInfo.isInitialized) {
            return false
        }
        val originalReceipt = currentFuelReceiptInfo.fuelReceipt
        val isNotDirty = purchaseDateTime() == originalReceipt.purchaseDateTime &&
            fuelVendorField().liveValue().value == originalReceipt.fuelVendor &&
            jurisdictionId == currentFuelReceiptInfo.jurisdiction.id &&
            cmvNumberField().liveValue().value == originalReceipt.cmvNumber &&
            !hasPriceChanged(originalReceipt) &&
            fuelTypeSelector().selectedItemId == currentFuelReceiptInfo.fuelType.id &&
            !hasGallonsChanged(originalReceipt) &&
            !hasTaxChanged(originalReceipt) &&
            selectedCurrency.id == currentFuelReceiptInfo.fuelReceipt.currencyId &&
            selectedItem.id == currentFuelReceiptInfo.fuelReceipt.volumeUnitId &&
            !hasNoteChanged(originalReceipt)
        hasChanges.value = !isNotDirty
        return !isNotDirty
    }

    /**
     * Null and empty count as the same, so a field holding "" against stored null notes gives
     * false and does not mark the form dirty.
     */
    private fun hasNoteChanged(originalReceipt: FuelReceipt2): Boolean {
        val hasChanged = if (notesField().liveValue().value.isNullOrEmpty() && originalReceipt.notes.isNullOrEmpty()) {
            false
        } else {
            notesField().liveValue().value != originalReceipt.notes
        }
        return hasChanged
    }

    /**
     * An empty field always counts as changed. Otherwise the text is parsed and compared as a
     * number: "12.50" against a stored 12.5 gives no change, while text that fails to parse
     * becomes null and differs from any stored number.
     */
    private fun hasPriceChanged(originalReceipt: FuelReceipt2): Boolean {
        val hasChanged = if (odometerField().liveValue().value?.isEmpty() == true) {
            true
        } else {
            odometerField().liveValue().value?.toDoubleOrNull() != originalReceipt.odometer
        }
        return hasChanged
    }

    /**
     * Same rule as hasPriceChanged, applied to the quantity field and the stored quantity.
     */
    private fun hasGallonsChanged(originalReceipt: FuelReceipt2): Boolean {
        val hasChanged = if (quantityField().liveValue().value?.isEmpty() == true) {
            true
        } else {
            quantityField().liveValue().value?.toDoubleOrNull() != originalReceipt.quantity
        }
        return hasChanged
    }

    /**
     * Same rule as hasPriceChanged, applied to the total cost field and the stored total cost.
     */
    private fun hasTaxChanged(originalReceipt: FuelReceipt2): Boolean {
        val result: Boolean = if (totalCostField().liveValue().value?.isEmpty() == true) {
            true
        } else {
            totalCostField().liveValue().value?.toDoubleOrNull() != originalReceipt.totalCost
        }
        return result
    }

    /**
     * Both lookups must emit for a result; if either completes empty, the zip completes empty and
     * loading ends in showLoadFailureIfMissing.
     */
    private fun fetchReceiptInfo(fuelReceipt: FuelReceipt2): MaybeSource<FuelReceiptEditInfo> {
        return Maybe.zip(
            repositories().photoDao().observePhoto(fuelReceipt.jurisdictionId),
            repositories().notesDao().observeNote(fuelReceipt.fuelType),
            { jurisdiction, fuelType -> FuelReceiptEditInfo(fuelReceipt, jurisdiction, fuelType) }
        )
    }

    /**
     * Must store the info first, because applyReceiptInfo reads it. A stored currency or unit id
     * that is missing from the selector lists leaves that selector as it was.
     */
    private fun onReceiptLoaded(pair: FuelReceiptEditInfo) {
        currentFuelReceiptInfo = pair
        fuelTypeSelector().selectedItemId = pair.fuelReceipt.fuelType
        val selectedCurrencyId = pair.fuelReceipt.currencyId
        val selectedVolumeUnit = pair.fuelReceipt.volumeUnitId
        val currencies = currencySelector().items().value
        if (currencies != null) {
            currencies.firstOrNull { it.id == selectedCurrencyId }?.let {
                currencySelector().select(it)
            }
        }
        val volumeUnits = volumeUnitSelector().items().value
        if (volumeUnits != null) {
            volumeUnits.firstOrNull { it.id == selectedVolumeUnit }?.let {
                volumeUnitSelector().select(it)
            }
        }
        applyReceiptInfo()
    }

    /**
     * Any load failure closes the screen instead of showing a partly filled form.
     */
    private fun onLoadError(e: Throwable) {
        Logger.e("EditReceiptViewModel", "Couldn't get data", e)
        closeEvent().value = true
    }

    /**
     * Reached when the receipt chain completes without a value; raises the load-error event only
     * if no receipt info was ever published.
     */
    private fun showLoadFailureIfMissing() {
        if (fuelReceiptInfo.value == null) {
            loadErrorEvent.value = true
        }
    }

    private fun onSaveStarted(disposable: Disposable) {
        setLoading(true)
    }

    private fun onSaveFinished() {
        setLoading(false)
    }

    private fun showSaveSuccess() {
        savedEvent().value = true
    }

    private fun onSaveError(e: Throwable) {
        AppLogger.getInstance().error("EditReceiptViewModel", "Couldn't update fuel receipt. ", e)
        handleError(e)
    }

    /**
     * The lists in the pair are not read here; the receipt is looked up by the id given to the
     * constructor.
     */
    private fun loadReceiptDetails(pair: Pair<List<Currency2>, List<VolumeUnit2>>): MaybeSource<FuelReceiptEditInfo> {
        return repositories().documentDao().observeDocument(fuelReceiptId)
            .subscribeOn(Schedulers.io())
            .flatMap { fetchReceiptInfo(it) }
    }

    /**
     * The receipt update must complete before the vendor entry is saved; both run on the io
     * scheduler.
     */
    private fun buildReceiptUpdate(currentInfo: FuelReceipt2): CompletableSource {
        return repositories().documentDao().updateDocument(currentInfo)
            .andThen(repositories().documentDao().saveDocuments(listOf(toFuelVendor(currentInfo.fuelVendor))))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Replaces the selectors' item lists; onReceiptLoaded relies on this having run first to find
     * the stored selections.
     */
    private fun applyListsToState(pair: Pair<List<Currency2>, List<VolumeUnit2>>) {
        currencySelector().setItems(pair.first)
        volumeUnitSelector().setItems(pair.second)
    }

    /**
     * Pushes the loaded date, jurisdiction and fuel type into the form and publishes the info
     * last, so observers of getFuelReceiptInfo see a form that already holds those values.
     */
    private fun applyReceiptInfo() {
        val date = currentFuelReceiptInfo.fuelReceipt.purchaseDateTime
        purchaseDateTime.setSelectedTime(date)
        setPurchaseDateTime(date)
        jurisdictionId = currentFuelReceiptInfo.fuelReceipt.jurisdictionId
        fuelTypeSelector().selectedItemId = currentFuelReceiptInfo.fuelReceipt.fuelType
        fuelReceiptInfo.value = currentFuelReceiptInfo
    }

    private fun buildUpdatedReceipt(
        context: Context,
        selectedCurrency: Currency2,
        selectedVolumeUnit: VolumeUnit2,
        selectedFuelType: Long
    ): Single<FuelReceipt2> {
        val base = currentFuelReceiptInfo.fuelReceipt
        var gallons = MeasurementFormatter.formatDecimal(context, quantityField().value()).toDouble()
        if (gallons <= 0) {
            gallons = 0.001
        }
        var totalTax = MeasurementFormatter.formatDecimal(context, totalCostField().value()).toDouble()
        if (totalTax <= 0) {
            totalTax = 0.001
        }
        // Empty notes are stored as null, matching how hasNoteChanged treats the two alike.
        val notesRaw = notesField().value()
        val updatedReceipt = base.copy(
            purchaseDateTime = purchaseDateTime(),
            fuelVendor = fuelVendorField().value(),
            jurisdictionId = jurisdictionId,
            cmvNumber = cmvNumberField().value(),
            autoAgentId = base.autoAgentId,
            odometer = odometerField().value().toDouble(),
            fuelType = selectedFuelType,
            quantity = gallons,
            volumeUnitId = selectedVolumeUnit.id,
            totalCost = totalTax,
            currencyId = selectedCurrency.id,
            notes = notesRaw.ifEmpty { null }
        )
        // Sends the edited copy under the original receipt's driverId; the Single emits the
        // receipt that save then writes locally.
        return AppComponents.getInstance().eldServer.vehicleApi.updateVehicle(base.driverId, updatedReceipt)
    }

    /**
     * After the base class sets up its own observation, removes the eight observers that init
     * attached with observeForever, so later field changes no longer rerun updateDirtyState.
     */
    override fun observeFields() {
        super.observeFields()

        fuelVendorField().liveValue().removeObserver(vendorObserver)
        cmvNumberField().liveValue().removeObserver(referenceObserver)
        odometerField().liveValue().removeObserver(priceObserver)
        quantityField().liveValue().removeObserver(gallonsObserver)
        totalCostField().liveValue().removeObserver(taxObserver)
        notesField().liveValue().removeObserver(noteObserver)
        currencySelector().selectedItem().removeObserver(receiptObserver)
        volumeUnitSelector().selectedItem().removeObserver(itemObserver)
    }
}
