/*
 * Backs the screen for editing the current ELD vehicle. The init coroutine loads the vehicle from
 * pridatraManager, copies its values into the form fields and seeds both pickers' selections. If
 * there is no company or no vehicle, it fires exitEvent instead. The plate number, jurisdiction,
 * transponder ids and photo are compared with the loaded vehicle to decide whether back shows a
 * discard prompt. Save validates every field, then launches a separate block that gets the
 * vehicle, this instance and the driver's info id.
 */
package com.galdanor.eld.ui.settings.pridatra.edit

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import com.galdanor.eld.ui.utils.TransponderUtils
import dictionary.picker.DictionaryPickerPresenter
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent as EventLiveData
import logging.Logger
import app.eld.model.EldPhoto
import model.formatLicensingState
import ui.photopicker.PhotoPickerPresenter
import time.Clock
import validation.PrintableCharsValidator
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder as Transponder2
import java.io.File
import java.util.UUID

class EditEldVehicleViewModel : BaseViewModel() {

    /**
     * These collaborators are read once from the AppComponents singleton when the view model is
     * built, and stay reachable through this instance by its internal members.
     */
    internal val application = AppComponents.getInstance().context
    internal val vehicleRepository = AppComponents.getInstance().database
    internal val driverManager = AppComponents.getInstance().driverManager
    internal val pridatraManager = AppComponents.getInstance().pridatraManager
    internal val eldServer = AppComponents.getInstance().eldServer
    internal val eldState = AppComponents.getInstance().eldState

    /**
     * Mirrors the loaded vehicle's transponders; init clears it before refilling so repeated loads
     * never duplicate entries.
     */
    internal val availableItems = arrayListOf<Transponder2>()
    /**
     * Stays null until the init coroutine loads it; hasChanges compares against it and onSaveClick
     * returns early while it is null.
     */
    internal var vehicle: EldVehicle? = null

    val photo = MutableLiveData<EldPhoto?>()
    val progress = ClearableLiveData<Boolean>()
    val selection = ClearableLiveData<Pair<Int, Int?>>()
    val showDiscardDialog = ClearableLiveData<Boolean>()
    val errors = ClearableLiveData<Throwable>()
    val exitEvent = EventLiveData<Boolean>()
    /**
     * The third callback forwards its pair into selection and the fifth clears photo; the other
     * callbacks do nothing. It gets a fresh SavedStateHandle rather than one supplied to this view
     * model.
     */
    val photoPicker = PhotoPickerPresenter(
        EditEldVehicleViewModelPhotoPickerClosure(this),
        {},
        { selection.value = it },
        {},
        { photo.value = null },
        SavedStateHandle(),
    )

    /**
     * Validation is deferred to save time, so typing does not flash errors. The truck number, VIN
     * and CVOR are only shown: Save sends the stored ones.
     */
    val unitNumber =
        FormField(listOf(PrintableCharsValidator())).apply {
            setValidateOnChange(false)
            setEnabled(false)
        }
    val plateNumber =
        FormField(listOf(PrintableCharsValidator())).apply {
            setValidateOnChange(false)
            setEnabled(false)
        }
    val licenseState =
        FormField(listOf(PrintableCharsValidator())).apply {
            setValidateOnChange(false)
            setEnabled(false)
        }
    /**
     * Left enabled and validating on change, unlike the three fields above; init fills it from
     * licensePlateNumber, which hasChanges compares it with.
     */
    val vehicleName = FormField(listOf(PrintableCharsValidator()))
    val transponderId =
        FormField(listOf(PrintableCharsValidator())).apply {
            // Starts with a "not set" error that remains unless init finds a setting for the
            // vehicle's jurisdiction.
            setError { it.getString(R.string.not_set) }
        }
    val transponderSummary = FormField(listOf(PrintableCharsValidator()))

    val licenseStatePicker =
        object : DictionaryPickerPresenter() {
            // Settings are grouped by the pair (group, groupSortOrder) and sorted by order, then
            // by group name. For example, groups "B" with order 1 and "A" with order 2 come out as
            // B then A. Items inside a section are ordered by id. A failure while listing goes to
            // skipExceptions, so publishSections is not reached.
            override fun rebuildSections() {
                viewModelScope.launch {
                    skipExceptions(
                        TAG,
                        "Could not get states.",
                    ) {
                        val sections = ArrayList<SectionItem>()
                        vehicleRepository.settingDao().listSettings()
                            .groupBy { app -> app.group to app.groupSortOrder }
                            .toSortedMap(compareBy({ it.second }, { it.first }))
                            .forEach { (group, jurisdiction) ->
                                sections.add(
                                    SectionItem(
                                        name = group.first,
                                        items = jurisdiction.sortedBy { app -> app.id }
                                            .map { DictionaryItem(id = it.id, name = formatLicensingState(it, application)) },
                                    ),
                                )
                            }
                        publishSections(sections)
                    }
                }
            }
        }
    val transponderPicker: DictionaryPickerPresenter = EditEldVehicleViewModelTransponderPickerClosure(this)

    init {
        viewModelScope.launch {
            // Checked first, so with no company id nothing is loaded and exit is requested right
            // away.
            if (eldState.company.id == null) {
                Logger.e(TAG, "No company")
                exitEvent.value = true
                return@launch
            }

            vehicle = pridatraManager.getCurrentVehicle()
            vehicle?.let { eldVehicle ->
                unitNumber.value = eldVehicle.fleetManagerProvidedCmvNumber
                plateNumber.value = eldVehicle.vin
                setLicenseState(eldVehicle.isUsingCvor)
                vehicleName.value = eldVehicle.licensePlateNumber
                setTransponders(eldVehicle.transpondersList)
                availableItems.clear()
                availableItems += eldVehicle.transpondersList
                // The selection is ordered by sortOrder, while hasChanges compares ids in list
                // order against the vehicle's own list order.
                transponderPicker.selectedItems.run {
                    clear()
                    addAll(
                        eldVehicle.transpondersList.sortedBy { app -> app.sortOrder }
                            .map { DictionaryItem(id = it.id, name = it.name) },
                    )
                }
                photo.value = eldVehicle.photo
                // A null jurisdiction is looked up as -1; when findSetting returns null,
                // transponderId keeps its initial error.
                vehicleRepository.settingDao()
                    .findSetting(eldVehicle.licensePlateJurisdiction ?: -1)?.let {
                        transponderId.value = formatLicensingState(it, application)
                    }
                licenseStatePicker.selectedItemId = eldVehicle.licensePlateJurisdiction
            }

            // Reached after the let block, so exit is requested only when getCurrentVehicle
            // returned null.
            if (vehicle == null) {
                Logger.e(TAG, "No vehicle")
                exitEvent.value = true
            }
        }
    }

    /**
     * Internal wrapper over setLoading, which drives the loading value that onBackClick checks.
     */
    internal fun applyBusy(busy: Boolean) = setLoading(busy)

    fun setProgress(isProgress: Boolean) {
        progress.value = isProgress
    }

    /**
     * With a null vehicle, a blank name still differs from "" only if it is non-empty, and a null
     * photo matches a null photoUuid.
     */
    private fun hasChanges(): Boolean {
        return vehicleName.value != (vehicle?.licensePlateNumber ?: "") ||
                licenseStatePicker.selectedItemId != vehicle?.licensePlateJurisdiction ||
                transponderPicker.selectedItems.map { it.id } != vehicle?.transpondersList?.map { it.id } ||
                photo.value?.uuid != vehicle?.photoUuid
    }

    /**
     * Each call makes a new random UUID, so any picked photo makes hasChanges report a change.
     */
    internal fun savePhoto(file: File) {
        photo.value = EldPhoto(
            UUID.randomUUID().toString(),
            Clock.currentTimeMillis(),
            Uri.fromFile(file).toString(),
        )
    }

    /**
     * With cvor the field shows the company's CVOR; otherwise it is cleared and flagged "not set".
     */
    internal fun setLicenseState(cvor: Boolean) {
        if (cvor) {
            licenseState.value = eldState.company.cvor
        } else {
            licenseState.value = null
            licenseState.setError { it.getString(R.string.not_set) }
        }
    }

    /**
     * When joinTransponderNames returns null, the summary is cleared and flagged "not set"
     * instead.
     */
    internal fun setTransponders(items: List<Transponder2>) {
        TransponderUtils.joinTransponderNames(items)?.let {
            transponderSummary.value = it
        } ?: run {
            transponderSummary.value = null
            transponderSummary.setError { it.getString(R.string.not_set) }
        }
    }

    /**
     * Uses non-short-circuit and, so every field runs validate and shows its error even after an
     * earlier one fails.
     */
    private fun isFormValid() =
        unitNumber.validate() and
                plateNumber.validate() and
                licenseState.validate() and
                vehicleName.validate() and
                transponderId.validate() and
                transponderSummary.validate()

    fun onBackClick() {
        // A null loading value fails this check too, so back does nothing until loading has been
        // set to false.
        if (loading.value == false) {
            if (hasChanges()) {
                showDiscardDialog.value = true
            } else {
                exitEvent.value = true
            }
        }
    }

    /**
     * Does nothing without a loaded vehicle or a current driver, and launches the save block only
     * when every field validates.
     */
    fun onSaveClick() {
        val eldVehicle = vehicle ?: return
        val driverId = driverManager.currentDriver()?.infoId ?: return

        if (isFormValid()) {
            viewModelScope.launch(block = EditEldVehicleViewModelOnSaveClickClosure(eldVehicle, this, driverId))
        }
    }

    companion object {
        private const val TAG = "EditEldVehicleViewModel"
    }
}
