/*
 * Drives a form that sends a bypass request for the current vehicle. The init coroutine loads that
 * vehicle from pridatraManager into selectedRequest, then fills the form fields, the photo and the
 * three pickers from it. Picker selections write back into the fields. onSendRequested compares
 * the form against selectedRequest and raises either confirmFlag or warningEvent. onSendClick
 * validates the form and then launches the send. The carrier and transponder lists and
 * selectedVehicleIds are filled here and read by the pickers, the change check and validation.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.utils.TransponderUtils
import dictionary.picker.DictionaryPickerPresenter
import app.pridatra.model.PridatraProgram as PridatraProgram2
import livedata.SingleLiveEvent as LiveEvent
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import logging.Logger
import app.eld.model.EldPhoto
import model.formatLicensingState
import ui.photopicker.PhotoPickerPresenter
import time.Clock
import validation.PrintableCharsValidator
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder as Transponder2

class SendBypassRequestViewModel : BaseViewModel() {

    internal val pridatraManager = AppComponents.instance.pridatraManager
    internal val eldServer = AppComponents.instance.eldServer
    private val driverManager = AppComponents.instance.driverManager
    private val eldState = AppComponents.instance.eldState
    internal val dataRepository = AppComponents.instance.database
    internal val application = AppComponents.instance.context

    /**
     * The vehicle loaded in init. It is the baseline for hasChanges, and onSendClick does nothing
     * while it is null.
     */
    private var selectedRequest: EldVehicle? = null

    private val carrierItems = mutableListOf<DictionaryItem>()
    internal val transponderItems = mutableListOf<Transponder2>()

    /**
     * Vehicle ids ticked by the user; validateForm rejects an empty list before any field is
     * checked.
     */
    internal val selectedVehicleIds = mutableListOf<Long>()

    val cvorsLiveData = MutableLiveData<List<PridatraProgram2>>()
    val photoLiveData = MutableLiveData<EldPhoto?>()
    val sendingFlag = ClearableLiveData<Boolean>()
    val resultPairLive = ClearableLiveData<Pair<Int, Int>>()
    val loadingFlag = ClearableLiveData<Boolean>()
    val emptySelectionFlag = ClearableLiveData<Boolean>()
    val confirmFlag = ClearableLiveData<Boolean>()
    val warningEvent = LiveEvent<Boolean>()

    fun setSendingFlag(isLoading: Boolean) {
        sendingFlag.value = isLoading
    }

    /**
     * Cropped files go to savePhoto and error message pairs go to resultPairLive. Thrown errors
     * and progress are ignored, and deleting the image clears photoLiveData.
     */
    val photoPicker = PhotoPickerPresenter(
        croppedPhotoListener = ::savePhoto,
        throwableListener = { },
        errorMessageListener = {
            resultPairLive.value = it
        },
        progressListener = { },
        deleteImageListener = { photoLiveData.value = null },
        SavedStateHandle()
    )

    val cvorPicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            viewModelScope.launch {
                // Sorted by name on every rebuild, so the fleet-manager item does not always come
                // first.
                val sortedItems = carrierItems.sortedBy { it.name }
                publishSingleSection(sortedItems)
            }
        }

        override fun onItemSelected(item: DictionaryItem) {
            // id 1 is the "provided by fleet manager" item
            if (item.id == 1L) {
                cvorField.setValue(null)
                cvorField.setError { ctx -> ctx.getString(R.string.field_error_dont_empty) }
            } else if (item.id == 2L) {
                cvorField.setValue(eldState.company.name)
            }
        }
    }
    val licenseStatePicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            viewModelScope.launch {
                // Each setting is paired with its formatted label and sorted by that label, so the
                // item ids stay the setting ids that init and hasChanges compare against.
                val states = dataRepository.settingDao().listSettings()
                    .map { setting -> setting to formatLicensingState(setting, application) }
                    .sortedBy { it.second }
                publishSingleSection(states.map { DictionaryItem(id = it.first.id, name = it.second) })
            }
        }

        override fun onItemSelected(item: DictionaryItem) {
            // The chosen jurisdiction label goes into dotNumberField, the same field init fills
            // from the vehicle's stored jurisdiction.
            dotNumberField.setValue(item.name)
        }
    }
    val transponderPicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            // Unlike the other pickers, this one publishes at once, without launching a coroutine.
            publishSingleSection(transponderItems.map { DictionaryItem(id = it.id, name = it.name) })
        }

        override fun onItemSelected(item: DictionaryItem) {
            // Filtering transponderItems rather than mapping selectedItems keeps the text in
            // transponderItems order, whatever order the user picked in.
            updateTransponderText(transponderItems.filter { t -> selectedItems.any { it.id == t.id } })
        }
    }

    val unitNumberField: FormField = FormField(listOf(PrintableCharsValidator()))
    val vehicleInfoField: FormField =
        FormField(listOf(PrintableCharsValidator())).apply { setEnabled(false) }
    val cvorField: FormField = FormField(listOf(PrintableCharsValidator()))
    val plateField: FormField = FormField(listOf(PrintableCharsValidator()))
    /**
     * Starts with a "don't empty" error, which stays until a jurisdiction label is set.
     */
    val dotNumberField: FormField = FormField(listOf(PrintableCharsValidator())).also {
        it.setError { ctx -> ctx.getString(R.string.field_error_dont_empty) }
    }
    val transponderField: FormField = FormField(listOf(PrintableCharsValidator()))

    init {
        viewModelScope.launch {
            // Without a company id nothing is loaded and the user is only warned.
            if (eldState.company.id == null) {
                Logger.e(TAG, "No company")
                warningEvent.value = true
                return@launch
            }
            selectedRequest = pridatraManager.getCurrentVehicle()
            selectedRequest?.let {
                cvorsLiveData.value = dataRepository.settingsDao().listTrips().sortedBy { it.sortOrder }
                unitNumberField.run {
                    val number = it.fleetManagerProvidedCmvNumber
                    setValue(number)
                    // A number the fleet manager already provided locks the field; a null or empty
                    // one leaves it editable.
                    setEnabled(number.isNullOrEmpty())
                }
                vehicleInfoField.setValue(it.vin)
                carrierItems.addAll(buildCarrierItems())
                // Only the fleet-manager item exists when the company name is null or empty, so
                // there is nothing to choose and the field is locked empty.
                if (carrierItems.size == 1) {
                    cvorField.setEnabled(false)
                    clearCvorSelection()
                } else {
                    cvorField.setEnabled(true)
                    if (it.isUsingCvor) {
                        cvorField.setValue(eldState.company.name)
                        // id 2 is the company's own CVOR item
                        cvorPicker.selectedItemId = 2L
                    } else {
                        clearCvorSelection()
                    }
                }

                plateField.setValue(it.licensePlateNumber)
                // The field text follows the vehicle's list order, while the picker's selected
                // items below are sorted by sortOrder.
                updateTransponderText(it.transpondersList)
                transponderItems.clear()
                transponderItems.addAll(it.transpondersList)
                // update transponder picker
                transponderPicker.selectedItems.run {
                    clear()
                    addAll(
                        it.transpondersList.sortedBy { t -> t.sortOrder }
                            .map { t ->
                                DictionaryItem(
                                    id = t.id,
                                    name = t.name
                                )
                            }
                    )
                }
                photoLiveData.value = it.photo
                val stateSetting = dataRepository.settingDao().findSetting(
                    it.licensePlateJurisdiction ?: -1
                )
                stateSetting?.also { setting ->
                    dotNumberField.setValue(formatLicensingState(setting, application))
                }
                licenseStatePicker.selectedItemId = it.licensePlateJurisdiction
            }
            // Runs after the let block, so a null vehicle warns the same way a missing company
            // does.
            if (selectedRequest == null) {
                Logger.e(TAG, "No vehicle")
                warningEvent.value = true
            }
        }
    }

    private fun clearCvorSelection() {
        cvorField.setValue(null)
        cvorField.setError { ctx -> ctx.getString(R.string.field_error_dont_empty) }
        // Id 1 is the fleet-manager item, so a cleared field shows that item as the picker
        // selection.
        cvorPicker.selectedItemId = 1L
    }

    private fun updateTransponderText(items: List<Transponder2>?) {
        val text = TransponderUtils.joinTransponderNames(items.orEmpty())
        // When the joiner returns null, the field is emptied and marked "don't empty".
        if (text != null) {
            transponderField.setValue(text)
        } else {
            transponderField.setValue(null)
            transponderField.setError { ctx -> ctx.getString(R.string.field_error_dont_empty) }
        }
    }

    private fun validateForm(): Boolean {
        if (selectedVehicleIds.isEmpty()) {
            emptySelectionFlag.value = true
            return false
        }
        // The non-short-circuit and runs every validator, so each invalid field shows its error at
        // the same time.
        return unitNumberField.validate() and
            vehicleInfoField.validate() and
            cvorField.validate() and
            plateField.validate() and
            transponderField.validate()
    }

    fun onSendRequested() {
        // Acts only when loading is exactly false; a null loading value also skips the check.
        if (loading.value == false) {
            if (hasChanges()) {
                confirmFlag.value = true
            } else {
                // An unchanged form gives warningEvent instead of a confirmation.
                warningEvent.value = true
            }
        }
    }

    fun onSendClick() {
        // A missing vehicle or current driver makes the click a silent no-op.
        val vehicle = selectedRequest ?: return
        val driver = driverManager.currentDriver ?: return
        val driverId = driver.infoId
        if (validateForm()) {
            viewModelScope.launch {
                // Hands off to the three-argument onSendClick inside a coroutine, after validation
                // has passed.
                onSendClick(vehicle, driverId, driver)
            }
        }
    }

    fun isVehicleSelected(id: Long): Boolean {
        return selectedVehicleIds.contains(id)
    }

    fun toggleVehicle(id: Long, selected: Boolean) {
        // Only a select of an id that is not yet listed adds it. Every other call removes the id,
        // including selected=true for an id already present.
        if (selected && !selectedVehicleIds.contains(id)) {
            selectedVehicleIds.add(id)
        } else {
            selectedVehicleIds.remove(id)
        }
    }

    private fun buildCarrierItems(): List<DictionaryItem> {
        val companyName = eldState.company.name
        // Ids 1 and 2 are the fixed ids that cvorPicker, clearCvorSelection and hasChanges test
        // for.
        return mutableListOf<DictionaryItem>().apply {
            add(
                DictionaryItem(
                    id = 1L,
                    name = application.getString(R.string.values_pridatra_provided_by_fleet_manager)
                )
            )
            if (!companyName.isNullOrEmpty()) {
                add(
                    DictionaryItem(
                        id = 2L,
                        name = companyName
                    )
                )
            }
        }
    }

    internal fun normalizeInput(text: String?): String? {
        // For example, " A1 " becomes "A1", while "   " and null both become null.
        return text?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * The method checks whether any changes were made by user.
     * the reference values are taken from [selectedRequest] field.
     * If [selectedRequest] is null, then `true` will be returned in any case.
     */
    private fun hasChanges(): Boolean {
        // The result is the negation of "everything matches", so one difference is enough for
        // true. For example, no vehicle ticked and all fields and photo unchanged gives false.
        // Ticking one vehicle makes the first clause false, so the result is true.
        return !(selectedVehicleIds.isEmpty() &&
            unitNumberField.value == (selectedRequest?.fleetManagerProvidedCmvNumber ?: "") &&
            (selectedRequest?.let {
                // compare CVOR
                cvorPicker.selectedItemId == 2L == it.isUsingCvor
            } ?: false) &&
            // plate compare
            plateField.value == (selectedRequest?.licensePlateNumber ?: "") &&
            // compare license plate state
            licenseStatePicker.selectedItemId == selectedRequest?.licensePlateJurisdiction &&
            // compare transponder lists
            transponderPicker.selectedItems.map { it.id } == selectedRequest?.transpondersList?.map { it.id } &&
            // compare photo links
            photoLiveData.value?.uuid == selectedRequest?.photoUuid)
    }

    /**
     * Each saved photo gets a fresh random UUID, so after any new photo the photo-link comparison
     * in hasChanges no longer matches.
     */
    private fun savePhoto(eldPhotoFile: File) {
        val uuid = UUID.randomUUID().toString()
        val dateTime = Clock.currentTimeMillis()
        val uriString = Uri.fromFile(eldPhotoFile).toString()
        photoLiveData.value = EldPhoto(uuid, dateTime, uriString)
    }

    /**
     * Exposes the base class's setLoading to callers outside this class, which is the state
     * onSendRequested checks.
     */
    internal fun applyLoadingFlag(busy: Boolean) = setLoading(busy)

    companion object {
        private const val TAG = "SendBypassRequestViewModel"
    }
}
