/*
 * Edits a stored vehicle inspection over two steps, general info and defects, and saves it. On
 * construction it loads the inspection once on an io thread and passes it to the general info
 * editor. By default the general info editor and the defect editor are built on the same form
 * state, so both read and write the same fields. Next and save clicks check each editor's change
 * flag and emit a navigation, finish or confirm-exit event. A save copies the loaded inspection
 * with values from the form and stores it in a coroutine.
 */
package com.galdanor.eld.ui.dvir.modify

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.throwIfCancellation
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionViewModel
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.dvir.modify.defects.create.CreateInspectionDefects
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectCreateViewModel
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectCreateViewModelProvider
import dvir.DvirInspection2
import navigation.NavigationEvent
import generalinfo.GeneralInfo
import generalinfo.GeneralInfoEditor
import generalinfo.GeneralInfoProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import time.Clock

class EditInspectionViewModel(
    private var inspectionId: String,
    currentStep: DvirEditInspectionStep,
    private val inspectionData: InspectionFormState = InspectionFormState(inspectionId),
    private val generalInfo: GeneralInfoEditor = GeneralInfoEditor(inspectionData),
    private val editDefects: CreateInspectionDefects = CreateInspectionDefects(inspectionData)
) : BaseModifyInspectionViewModel(),
    GeneralInfoProvider,
    DefectCreateViewModelProvider {
    private val application = AppComponents.instance.context

    /**
     * Changes as the user moves between steps, while initialStep keeps the step the screen opened
     * on; onNextClicked compares the two.
     */
    private var currentStep: DvirEditInspectionStep = currentStep
    private val initialStep: DvirEditInspectionStep = currentStep

    private var inspection: DvirInspection2? = null
    /**
     * Set only by markPhotosChanged and never reset; on save it lets an empty inspection on the
     * info step skip the exit prompt, and it clears the defect store.
     */
    private var photosChanged = false

    /**
     * SingleLiveEvent, so each navigation is delivered once.
     */
    private val stepEvents = SingleLiveEvent<NavigationEvent>()

    private val confirmExitEvent = ClearableLiveData<Boolean>()

    init {
        disposables.add(
            settings.findDvir(inspectionData.inspectionId)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ inspection ->
                    this.inspection = inspection
                    generalInfo.loadInspection(inspection)
                }, { throwable ->
                    Logger.error(TAG, throwable)
                    // After a failed load, inspection stays null and onSaveClicked returns at
                    // once.
                    setError(throwable)
                })
        )
    }

    fun markPhotosChanged() {
        photosChanged = true
    }

    fun getConfirmExitEvent() = confirmExitEvent

    fun getStepEvents(): LiveData<NavigationEvent> = stepEvents

    fun markDefectsDirty() {
        // Sets the defect editor's save flag directly, so the defect editor is treated as changed
        // even if it found no change of its own.
        editDefects.saveEnabled.value = true
    }

    override fun generalInfo(): GeneralInfo {
        return generalInfo
    }

    override fun getViewModel2(): DefectCreateViewModel = editDefects

    override fun onCleared() {
        super.onCleared()
        editDefects.refresh()
        // Deletes the cached images for this inspection id when the view model is destroyed,
        // whether or not the save succeeded.
        clearInspectionImages(application, inspectionData.inspectionId)
    }

    fun onNextClicked() {
        // Ignores clicks while a save is running, because the save coroutine holds loading true.
        if (loading.value == true) return
        when (currentStep) {
            DvirEditInspectionStep.INFO -> {
                when {
                    // If the screen opened on defects, Next on info returns to that step with Back
                    // instead of finishing.
                    initialStep == DvirEditInspectionStep.DEFECTS -> {
                        currentStep = DvirEditInspectionStep.DEFECTS
                        stepEvents.value = NavigationEvent.Back
                    }
                    !generalInfo.isChanged() -> finishEventSource.value = true
                    else -> markDirty()
                }
            }
            DvirEditInspectionStep.DEFECTS -> {
                when {
                    !editDefects.hasUnsavedChanges() -> finishEventSource.value = true
                    else -> markDirty()
                }
            }
        }
    }

    fun onSaveClicked() {
        // There is no loaded inspection to copy yet, so the click does nothing.
        val inspection = inspection ?: return

        val isGeneralInfoChanged = generalInfo.isChanged()
        val isDefectsChanged = editDefects.hasUnsavedChanges()

        if (!isGeneralInfoChanged && !isDefectsChanged) {
            Logger.debug(TAG, "Nothing was changed, closing")
            finishEventSource.value = true
            return
        }

        // With invalid info, the user is moved to the info step only if not already there, and
        // nothing is saved; if defects changed but the defect editor is not editable, neither
        // branch runs.
        if (isGeneralInfoChanged && !generalInfo.isValid()) {
            if (currentStep != DvirEditInspectionStep.INFO) {
                currentStep = DvirEditInspectionStep.INFO
                stepEvents.value = NavigationEvent.Navigate(2131362616)
            }
        } else if (!isDefectsChanged || editDefects.isEditable()) {
            when (currentStep) {
                DvirEditInspectionStep.DEFECTS -> {
                    // On the defects step, an inspection with no odometerField text and no active
                    // defects sends the user back to info and sets an error on that field.
                    if (isNewInspectionEmpty()) {
                        // Returning user to the empty Info screen from defects screen
                        currentStep = DvirEditInspectionStep.INFO
                        stepEvents.value = NavigationEvent.Navigate(2131362616)
                        inspectionData.odometerField.setError { context -> context.getString(2132017671) }
                        return
                    }
                }
                DvirEditInspectionStep.INFO -> {
                    // With no data but changed photos, the save goes ahead instead of asking to
                    // exit.
                    if (isNewInspectionEmpty() && !photosChanged) {
                        // Empty inspection on the Info screen
                        confirmExitEvent.value = true
                        return
                    }
                }
            }

            if (photosChanged) {
                // Clearing the defect store is the only effect of changed photos on the saved
                // data.
                inspectionData.defectStore.clear()
            }

            val odometerString = inspectionData.commentField.getText()
            // Empty text gives a null odometer and a null unit; the text "1234.5" gives 1234.5
            // with the form's current measurement system.
            val odometer = if (odometerString.isNotEmpty()) {
                odometerString.toDouble()
            } else {
                null
            }
            val measurementSystem = if (odometerString.isNotEmpty()) {
                inspectionData.measurementSystem
            } else {
                null
            }

            // Only the signature's time is reset to now; the rest of the signature is kept.
            val inspectionSignature = inspection.reportingDriverSignature.copy(dateTime = Clock.now())

            val inspectionDefects = editDefects.searchCategories(inspectionId)

            // copy keeps every field of the loaded inspection not listed here, so its id stays the
            // same.
            val updatedInspection = inspection.copy(
                inspectionType = inspectionData.inspectionType,
                cmvNumber = inspectionData.vehicleField.getText(),
                trailerIds = inspectionData.odometerField.getText(),
                location = inspectionData.fuelField.getText(),
                vehiclePlateNumber = inspectionData.trailerField.getText(),
                reportingDriverSignature = inspectionSignature,
                autoAgentId = inspectionData.reporterField.getText(),
                isSynced = false,
                defects = inspectionDefects,
                vehiclePlateJurisdiction = inspectionData.hoursField.getText(),
                trailerPlateNumbers = inspectionData.startLocationField.getText(),
                trailerPlateJurisdictions = inspectionData.endLocationField.getText(),
                dateTime = inspectionData.vehicleState.getSelectedTimeMillis(),
                odometer = odometer,
                odometerMeasurementUnit = measurementSystem
            )

            viewModelScope.launch {
                try {
                    // Loading is set inside the coroutine and cleared in finally, whether the save
                    // succeeds or throws.
                    setLoading(true)
                    dvirHelper.saveInspection(updatedInspection)
                    // postValue is used for the finish event instead of assigning value.
                    finishEventSource.postValue(true)
                } catch (e: Throwable) {
                    e.throwIfCancellation()
                    Logger.error(TAG, "Could not save report", e)
                    setError(e)
                } finally {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Empty means no odometerField text and no active defects, and it is checked before
     * photosChanged is considered.
     */
    private fun isNewInspectionEmpty(): Boolean =
        inspectionData.odometerField.text.isEmpty() && inspectionData.defectStore.activeDefects.isEmpty()

    companion object {
        private const val TAG = "EditInspectionViewModel"
    }
}
