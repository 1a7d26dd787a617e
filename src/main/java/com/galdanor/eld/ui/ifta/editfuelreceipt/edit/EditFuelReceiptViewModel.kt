package com.galdanor.eld.ui.ifta.editfuelreceipt.edit

import android.content.Context
import androidx.lifecycle.B_2
import androidx.lifecycle.Observer
import androidx.lifecycle.y_2
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.utils.MeasurementFormatter
import k5.e_2
import k5.i_2
import k5.m_2
import k5.t_2
import log.Logger
import app.backpress.AppLogger
import ifta.model.Currency2
import ifta.model.FuelReceipt2
import ifta.model.VolumeUnit2
import n5.b_2
import receipts.BaseReceiptViewModel

class EditFuelReceiptViewModel(private val fuelReceiptId: Long) : BaseReceiptViewModel() {
    /**
     * Set only once loading succeeds; code that reads it checks isInitialized first or runs after
     * onReceiptLoaded.
     */
    private lateinit var currentFuelReceiptInfo: FuelReceiptEditInfo
    private val hasChanges: B_2<Boolean> = B_2()
    private val fuelReceiptInfo: B_2<FuelReceiptEditInfo> = B_2()
    private val loadErrorEvent: ClearableLiveData<Boolean> = ClearableLiveData()
    /**
     * -1 means no jurisdiction chosen yet; it is replaced by the loaded receipt's jurisdiction in
     * applyReceiptInfo.
     */
    private var jurisdictionId: Long = -1L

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
        hasChanges.o(false)
        // An id of -1 means there is no receipt to edit, so the screen closes without loading or
        // attaching field observers.
        if (fuelReceiptId == -1L) {
            closeEvent().o(true)
        } else {
            // Both lookup lists are applied to the selectors before the receipt loads, so
            // onReceiptLoaded can find the receipt's currency and volume unit among them.
            disposables().c(
                t_2.W(
                    repositories().currencyRepository().getAll(),
                    repositories().volumeUnitRepository().getAll(),
                    { currencyList, volumeUnitsList ->
                        Pair(currencyList, volumeUnitsList)
                    }
                ).M(G5.a_2.c())
                    .E(m5.a_2.a())
                    .p { applyListsToState(it) }
                    .v { loadReceiptDetails(it) }
                    .r(m5.a_2.a())
                    .t({ onReceiptLoaded(it) }, { onLoadError(it) }, { showLoadFailureIfMissing() })
            )
            // Field observers are attached only when a receipt id is given, so every edit rechecks
            // the dirty flag.
            fuelVendorField().liveValue().j(vendorObserver)
            cmvNumberField().liveValue().j(referenceObserver)
            odometerField().liveValue().j(priceObserver)
            quantityField().liveValue().j(gallonsObserver)
            totalCostField().liveValue().j(taxObserver)
            notesField().liveValue().j(noteObserver)
            currencySelector().selectedItem().j(receiptObserver)
            volumeUnitSelector().selectedItem().j(itemObserver)
        }
    }

    override fun onReceiptIdChanged(id: Long) {
        super.onReceiptIdChanged(id)
        updateDirtyState()
    }

    fun onJurisdictionChanged(id: Long) {
        updateDirtyState()
    }

    fun setJurisdictionId(id: Long) {
        jurisdictionId = id
        updateDirtyState()
    }

    /**
     * All fields are validated first so each one shows its own error; the save then stops if any
     * field or selector is invalid.
     */
    fun save(context: Context) {
        dateTimeField().validate()
        fuelVendorField().validate()
        jurisdictionField().validate()
        cmvNumberField().validate()
        odometerField().validate()
        fuelTypeField().validate()
        quantityField().validate()
        totalCostField().validate()
        val selectedCurrency = currencySelector().selectedItem().e()
        val selectedVolumeUnit = volumeUnitSelector().selectedItem().e()
        val selectedFuelType = fuelTypeSelector().getSelectedItemId()
        if (dateTimeField().dateField().hasError() ||
            dateTimeField().timeField().hasError() ||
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
        disposables().c(
            buildUpdatedReceipt(context, selectedCurrency, selectedVolumeUnit, selectedFuelType)
                .u { buildReceiptUpdate(it) }
                .z(m5.a_2.a())
                .q { onSaveStarted(it) }
                .l { onSaveFinished() }
                .H(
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

    fun getFuelReceiptInfo(): y_2<FuelReceiptEditInfo> {
        return fuelReceiptInfo
    }

    fun getHasChanges(): y_2<Boolean> {
        return hasChanges
    }

    fun getLoadError(): ClearableLiveData<Boolean> {
        return loadErrorEvent
    }

    /**
     * Returns false and leaves hasChanges untouched until both selectors have values and the
     * original receipt has loaded, so early field events never mark the form dirty.
     */
    private fun updateDirtyState(): Boolean {
        val selectedCurrency = currencySelector().selectedItem().e()
        val selectedItem = volumeUnitSelector().selectedItem().e()
        if (selectedCurrency == null || selectedItem == null || !::currentFuelReceiptInfo.isInitialized) {
            return false
        }
        val originalReceipt = currentFuelReceiptInfo.fuelReceipt
        // The form counts as unchanged only if every field matches the loaded receipt; any
        // difference sets hasChanges to true.
        val isNotDirty = purchaseDateTime() == originalReceipt.getPurchaseDateTime() &&
            fuelVendorField().liveValue().e() == originalReceipt.getFuelVendor() &&
            jurisdictionId == currentFuelReceiptInfo.jurisdiction.getJurisdictionId() &&
            cmvNumberField().liveValue().e() == originalReceipt.getCmvNumber() &&
            !hasPriceChanged(originalReceipt) &&
            fuelTypeSelector().getSelectedItemId() == currentFuelReceiptInfo.fuelType.getFuelTypeId() &&
            !hasGallonsChanged(originalReceipt) &&
            !hasTaxChanged(originalReceipt) &&
            selectedCurrency.currencyId == currentFuelReceiptInfo.fuelReceipt.getCurrencyId() &&
            selectedItem.volumeUnitId == currentFuelReceiptInfo.fuelReceipt.getVolumeUnitId() &&
            !hasNoteChanged(originalReceipt)
        hasChanges.o(!isNotDirty)
        return !isNotDirty
    }

    private fun hasNoteChanged(originalReceipt: FuelReceipt2): Boolean {
        // Null and empty notes are treated as equal, so clearing an already empty note does not
        // count as a change.
        val hasChanged = if (notesField().liveValue().e().isNullOrEmpty() && originalReceipt.getNotes().isNullOrEmpty()) {
            false
        } else {
            notesField().liveValue().e() != originalReceipt.getNotes()
        }
        return hasChanged
    }

    private fun hasPriceChanged(originalReceipt: FuelReceipt2): Boolean {
        // An empty odometer text always counts as changed, so a cleared field keeps the form dirty
        // even before validation runs.
        val hasChanged = if (odometerField().liveValue().e()?.isEmpty() == true) {
            true
        } else {
            odometerField().liveValue().e()?.toDouble() != originalReceipt.getOdometer()
        }
        return hasChanged
    }

    private fun hasGallonsChanged(originalReceipt: FuelReceipt2): Boolean {
        // Same rule as the odometer: empty quantity text always counts as changed.
        val hasChanged = if (quantityField().liveValue().e()?.isEmpty() == true) {
            true
        } else {
            quantityField().liveValue().e()?.toDouble() != originalReceipt.getQuantity()
        }
        return hasChanged
    }

    private fun hasTaxChanged(originalReceipt: FuelReceipt2): Boolean {
        // Same rule for total cost: empty text always counts as changed.
        val result: Boolean = if (totalCostField().liveValue().e()?.isEmpty() == true) {
            true
        } else {
            totalCostField().liveValue().e()?.toDouble() != originalReceipt.getTotalCost()
        }
        return result
    }

    private fun fetchReceiptInfo(fuelReceipt: FuelReceipt2): m_2<FuelReceiptEditInfo> {
        // Jurisdiction and fuel type are looked up in parallel and combined with the receipt into
        // one edit snapshot.
        return i_2.D(
            repositories().jurisdictionRepository().getById(fuelReceipt.getJurisdictionId()),
            repositories().fuelTypeRepository().getById(fuelReceipt.getFuelType()),
            { jurisdiction, fuelType -> FuelReceiptEditInfo(fuelReceipt, jurisdiction, fuelType) }
        )
    }

    /**
     * The baseline is stored before the selectors change, so observers fired by select() compare
     * against the loaded receipt rather than returning early.
     */
    private fun onReceiptLoaded(pair: FuelReceiptEditInfo) {
        currentFuelReceiptInfo = pair
        fuelTypeSelector().setSelectedItemId(pair.fuelReceipt.getFuelType())
        val selectedCurrencyId = pair.fuelReceipt.getCurrencyId()
        val selectedVolumeUnit = pair.fuelReceipt.getVolumeUnitId()
        val currencies = currencySelector().items().e()
        // If the receipt's currency or volume unit is not in the loaded list, that selector keeps
        // its current value.
        if (currencies != null) {
            currencies.firstOrNull { it.currencyId == selectedCurrencyId }?.let {
                currencySelector().select(it)
            }
        }
        val volumeUnits = volumeUnitSelector().items().e()
        if (volumeUnits != null) {
            volumeUnits.firstOrNull { it.volumeUnitId == selectedVolumeUnit }?.let {
                volumeUnitSelector().select(it)
            }
        }
        applyReceiptInfo()
    }

    private fun onLoadError(e: Throwable) {
        Logger.e("EditReceiptViewModel", "Couldn't get data", e)
        closeEvent().o(true)
    }

    /**
     * If the receipt lookup finishes with no value, fuelReceiptInfo was never set, so a load error
     * is shown instead of an empty form.
     */
    private fun showLoadFailureIfMissing() {
        if (fuelReceiptInfo.e() == null) {
            loadErrorEvent.o(true)
        }
    }

    private fun onSaveStarted(disposable: b_2) {
        setLoading(true)
    }

    private fun onSaveFinished() {
        setLoading(false)
    }

    private fun showSaveSuccess() {
        savedEvent().o(true)
    }

    private fun onSaveError(e: Throwable) {
        AppLogger.getInstance().error("EditReceiptViewModel", "Couldn't update fuel receipt. ", e)
        handleError(e)
    }

    /**
     * The currency and unit lists are unused here; they only order this lookup after the lists are
     * applied.
     */
    private fun loadReceiptDetails(pair: Pair<List<Currency2>, List<VolumeUnit2>>): m_2<FuelReceiptEditInfo> {
        return repositories().fuelReceiptRepository().findById(fuelReceiptId)
            .v(G5.a_2.c())
            .k { fetchReceiptInfo(it) }
    }

    /**
     * The receipt update runs first, then the vendor is saved.
     */
    private fun buildReceiptUpdate(currentInfo: FuelReceipt2): e_2 {
        return repositories().fuelReceiptRepository().update(currentInfo)
            .c(repositories().fuelReceiptRepository().saveFuelVendor(toFuelVendor(currentInfo.getFuelVendor())))
            .J(G5.a_2.c())
    }

    private fun applyListsToState(pair: Pair<List<Currency2>, List<VolumeUnit2>>) {
        currencySelector().setItems(pair.first)
        volumeUnitSelector().setItems(pair.second)
    }

    /**
     * Sets jurisdictionId from the receipt so the dirty check begins with no changes, then
     * publishes the info to the view.
     */
    private fun applyReceiptInfo() {
        val date = currentFuelReceiptInfo.fuelReceipt.getPurchaseDateTime()
        dateTimeField().setDateTime(date)
        setPurchaseDateTime(date)
        jurisdictionId = currentFuelReceiptInfo.fuelReceipt.getJurisdictionId()
        fuelTypeSelector().setSelectedItemId(currentFuelReceiptInfo.fuelReceipt.getFuelType())
        fuelReceiptInfo.o(currentFuelReceiptInfo)
    }

    private fun buildUpdatedReceipt(
        context: Context,
        selectedCurrency: Currency2,
        selectedVolumeUnit: VolumeUnit2,
        selectedFuelType: Long
    ): t_2<FuelReceipt2> {
        val base = currentFuelReceiptInfo.fuelReceipt
        // Zero or negative quantity is raised to 0.001, so a stored quantity is always positive;
        // for example, 0 becomes 0.001.
        var gallons = MeasurementFormatter.formatDecimal(context, quantityField().value()).toDouble()
        if (gallons <= 0) {
            gallons = 0.001
        }
        // Total cost gets the same floor: a value of 0 or below is saved as 0.001.
        var totalTax = MeasurementFormatter.formatDecimal(context, totalCostField().value()).toDouble()
        if (totalTax <= 0) {
            totalTax = 0.001
        }
        val notesRaw = notesField().value()
        val updatedReceipt = base.withUpdatedFields(
            purchaseDateTime = purchaseDateTime(),
            fuelVendor = fuelVendorField().value(),
            jurisdictionId = jurisdictionId,
            cmvNumber = cmvNumberField().value(),
            autoagentId = base.getAutoagentId(),
            odometer = odometerField().value().toDouble(),
            fuelType = selectedFuelType,
            quantity = gallons,
            volumeUnitId = selectedVolumeUnit.volumeUnitId,
            totalCost = totalTax,
            currencyId = selectedCurrency.currencyId,
            notes = notesRaw.ifEmpty { null }
        )
        return interactors().fuelReceiptInteractor().prepare(base.getDriverId(), updatedReceipt)
    }

    override fun observeFields() {
        super.observeFields()

        fuelVendorField().liveValue().n { vendorObserver }
        cmvNumberField().liveValue().n { referenceObserver }
        odometerField().liveValue().n { priceObserver }
        quantityField().liveValue().n { gallonsObserver }
        totalCostField().liveValue().n { taxObserver }
        notesField().liveValue().n { noteObserver }
        currencySelector().selectedItem().n { receiptObserver }
        volumeUnitSelector().selectedItem().n { itemObserver }
    }
}
