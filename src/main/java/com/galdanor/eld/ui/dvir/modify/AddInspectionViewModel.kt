/*
 * Drives a step-by-step inspection entry flow over one shared InspectionFormState, which every
 * sub-form is built on. A back stack of DvirAddInspectionStep values records the current step.
 * handleNext moves forward when the current sub-form reports it is complete, while onBackPressed
 * and navigateBackTo move back. Each stack change emits a one-shot navigation event and recomputes
 * whether the primary button means NEXT, SAVE or nothing. On SAVE, saveReport builds signature
 * photos and records, assembles the report, stores it through dvirHelper and a vehicle-data record
 * through the repository DAO, then raises the finish event.
 */
package com.galdanor.eld.ui.dvir.modify

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionViewModel
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectCreateViewModel
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectCreateViewModelProvider
import com.galdanor.eld.ui.dvir.modify.defects.create.PreloadedInspectionDefects
import com.galdanor.eld.ui.utils.formatReviewerName
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import dvir.DvirLastVehicleData
import dvir.DvirPhoto2
import navigation.NavigationEvent
import addinspection.InspectionRules
import logging.Logger
import livedata.SingleLiveEvent
import inspectiondefects.InspectionDefectsProvider
import defects.InspectionDefects
import generalinfo.GeneralInfo
import generalinfo.GeneralInfoImpl
import generalinfo.GeneralInfoProvider
import form.AddNoteForm
import form.FormHolder
import form.FormState
import app.zone.ZoneProvider
import app.viewmodel.DeviceStateViewModel
import driversignature.DeviceStateViewModelImpl
import app.viewmodel.ViewModelHost
import dvir.mechanic.MechanicSignatureInteractor
import dvir.mechanic.MechanicSignatureProvider
import dvir.mechanic.MechanicSignatureStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each default collaborator is constructed over inspectionData, so the completeness checks in
 * handleNext read the same state that the screens edit; injected replacements bypass that sharing
 * unless built the same way.
 */
class AddInspectionViewModel(
    private val inspectionData: InspectionFormState = InspectionFormState(UUID.randomUUID().toString()),
    generalInfo: GeneralInfo = GeneralInfoImpl(inspectionData),
    modifyDefects: DefectCreateViewModel = PreloadedInspectionDefects(inspectionData),
    inspectionDefects: InspectionDefectsProvider = InspectionDefectsProvider(inspectionData),
    addNote: FormState = AddNoteForm(inspectionData),
    addDriverSignature: DeviceStateViewModel = DeviceStateViewModelImpl(inspectionData),
    addMechanicSignature: MechanicSignatureStore = MechanicSignatureInteractor(inspectionData)
) : BaseModifyInspectionViewModel(), GeneralInfoProvider, DefectCreateViewModelProvider,
    FormHolder, ViewModelHost, ZoneProvider, MechanicSignatureProvider {

    /**
     * The primary button's meaning for the current step; a null value means no primary action,
     * which is set at MECHANIC_OPTIONS_SIGNATURE.
     */
    enum class AvailableAction {
        SAVE, NEXT
    }

    private val application = AppComponents.getInstance().context

    /**
     * Back stack whose last element is the current step; it starts with INFO so the flow opens on
     * the general info form.
     */
    private val steps = LinkedList<DvirAddInspectionStep>().apply {
        add(DvirAddInspectionStep.INFO)
    }

    private val _generalInfo = generalInfo
    override fun generalInfo(): GeneralInfo = _generalInfo

    private val _modifyDefects = modifyDefects
    override fun getViewModel2(): DefectCreateViewModel = _modifyDefects

    private val _addNote = addNote
    override fun getFormState(): FormState = _addNote

    private val _addDriverSignature = addDriverSignature
    override fun getViewModel(): DeviceStateViewModel = _addDriverSignature

    private val _addMechanicSignature = addMechanicSignature
    override fun getSignatureStore(): MechanicSignatureStore = _addMechanicSignature

    override fun zone(): OperatingZone = inspectionData.operatingZone

    /**
     * One-shot events, so a re-subscribing screen does not replay an old navigation.
     */
    private val _stepEvents = SingleLiveEvent<NavigationEvent>()
    val stepEvents: LiveData<NavigationEvent>
        get() = _stepEvents

    /**
     * Starts as NEXT to match the initial INFO step.
     */
    private val _availableAction = androidx.lifecycle.MutableLiveData<AvailableAction?>(AvailableAction.NEXT)
    val availableAction: LiveData<AvailableAction?>
        get() = _availableAction

    private val currentStep: DvirAddInspectionStep?
        get() = steps.peekLast()

    /**
     * Lets only one save run at a time; it is reset only in the error path, so after a successful
     * save further save requests do nothing.
     */
    private val saving = AtomicBoolean()
    /**
     * Ignores the emitted boolean and pushes ADD_DEFECTS on every stateChanges emission from the
     * general info form.
     */
    private val generalInfoCallback: (Boolean) -> Unit = { _ -> navigateTo(DvirAddInspectionStep.ADD_DEFECTS) }
    /**
     * Set to true when the user tries to leave ADD_DEFECTS with no odometer value and no active
     * defects, so the screen can ask for confirmation.
     */
    private val _confirmNoDefects = ClearableLiveData<Boolean>()
    val confirmNoDefects: ClearableLiveData<Boolean>
        get() = _confirmNoDefects
    val inspectionDefects: InspectionDefects
        get() = _inspectionDefects
    private val _inspectionDefects = inspectionDefects

    /**
     * observeForever is not bound to a lifecycle, so removal is handled in onCleared.
     */
    init {
        generalInfo.stateChanges.observeForever(ViewModelFunctionObserver(generalInfoCallback))
    }

    /**
     * Does not clear any state; it runs handleNext, so it advances or saves according to the
     * current action.
     */
    override fun reset() {
        handleNext()
    }

    /**
     * The flag is passed unchanged to createReport.
     */
    override fun setActive(completeWithoutMechanicSignature: Boolean) = saveReport(completeWithoutMechanicSignature)

    /**
     * Returns silently when there is no current driver; compareAndSet makes a second call during a
     * running save a no-op.
     */
    private fun saveReport(completeWithoutMechanicSignature: Boolean) {
        val driverState = driverManager.currentDriver ?: return
        val driverId = driverState.infoId
        if (saving.compareAndSet(false, true)) {
            viewModelScope.launch {
                try {
                    setLoading(true)

                    // A fresh id keys the driver signature photo and record, and another keys the
                    // mechanic photo and corrective action record; the report itself, its notes
                    // and the images folder use inspectionData.inspectionId.
                    val inspectionId = UUID.randomUUID().toString()
                    val signatureId = UUID.randomUUID().toString()

                    val driverState = driverManager.currentDriver

                    val driverName = formatReviewerName(application, driverState?.info)

                    val imagesFolder = InspectionFormState.getInspectionImagesPath(application, inspectionData.inspectionId)
                    var driverPhoto: DvirPhoto2? = null
                    var mechanicPhoto: DvirPhoto2? = null

                    // The photo variables are assigned inside the IO block and read only after
                    // withContext returns, which suspends until that block has finished.
                    withContext(Dispatchers.IO) {
                        driverPhoto = _addDriverSignature.createEntry(driverId, inspectionId, imagesFolder)
                        mechanicPhoto = _addMechanicSignature.createPhotoRecord(signatureId, imagesFolder)
                    }

                    val driverSignature = _addDriverSignature.createRecord(driverId, driverName, inspectionId)
                    val mechanicSignature = _addMechanicSignature.createCorrectiveActionRecord(signatureId)

                    // Collects zero, one or two notes; each one is added only when its create call
                    // returns non-null.
                    val notes = mutableListOf<DvirInspectionNote>()
                    _addDriverSignature
                        .createNote(inspectionData.inspectionId, driverName, inspectionData.inspectorField.value)
                        ?.let { notes.add(it) }
                    _addMechanicSignature.createInspectionRecord(inspectionData.inspectionId)
                        ?.let { notes.add(it) }

                    // Assumes a company is already known; a null id throws here and lands in the
                    // catch as a save error.
                    val company = this@AddInspectionViewModel.eldState.company

                    val inspection = inspectionData.createReport(
                        company.id!!,
                        driverId,
                        inspectionData.inspectionId,
                        null,
                        driverSignature,
                        mechanicSignature,
                        null,
                        driverPhoto,
                        null,
                        mechanicPhoto,
                        completeWithoutMechanicSignature,
                        driverName,
                        company.name,
                        _modifyDefects.searchCategories(inspectionData.inspectionId),
                        notes
                    )

                    // The inspection is saved first and the vehicle-data record second; the finish
                    // event fires only after both succeed, and a failure in either lands in the
                    // catch, which re-enables saving.
                    dvirHelper.saveInspection(inspection)

                    persistReport(inspection)

                    finishEventSource.value = true
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine ends normally instead of being
                    // reported as a save error.
                    if (e is CancellationException) {
                        throw e
                    }
                    setError(e)
                    saving.set(false)
                    Logger.e(TAG, "Could not save report", e)
                } finally {
                    // Runs on success, failure and cancellation alike, so the loading flag never
                    // stays on.
                    setLoading(false)
                }
            }
        }
    }

    /**
     * When the action is SAVE, saving is gated by the current step: ADD_MECHANIC_SIGNATURE needs
     * isReadyToSign, and any other step needs a connected driver signature. Otherwise the current
     * step's sub-form must report completion before the next step is pushed; for example, at NOTES
     * with isComplete false, nothing happens.
     */
    fun handleNext() {
        val action = _availableAction.value
        if (action == AvailableAction.SAVE) {
            if (currentStep == DvirAddInspectionStep.ADD_MECHANIC_SIGNATURE) {
                if (_addMechanicSignature.isReadyToSign()) {
                    saveReport(false)
                }
            } else {
                if (_addDriverSignature.isConnected()) {
                    saveReport(false)
                }
            }
            return
        }

        when (currentStep) {
            null -> {}
            DvirAddInspectionStep.INFO -> {
                if (_generalInfo.isComplete) {
                    navigateTo(DvirAddInspectionStep.ADD_DEFECTS)
                }
            }
            DvirAddInspectionStep.ADD_DEFECTS -> {
                val editable = _modifyDefects.isEditable
                if (!editable) {
                    return
                }

                // An empty odometer with no active defects asks for confirmation, while an
                // odometer of "12000" with no active defects goes straight to NOTES.
                if (isInspectionEmpty()) {
                    _confirmNoDefects.value = true
                } else if (inspectionData.defectStore.activeDefects.isNotEmpty()) {
                    navigateTo(DvirAddInspectionStep.CONFIRM_DEFECTS)
                } else {
                    navigateTo(DvirAddInspectionStep.NOTES)
                }
            }
            DvirAddInspectionStep.CONFIRM_DEFECTS -> navigateTo(DvirAddInspectionStep.NOTES)
            DvirAddInspectionStep.NOTES -> {
                if (_addNote.isComplete) {
                    navigateTo(DvirAddInspectionStep.DRIVER_SIGNATURE)
                }
            }
            DvirAddInspectionStep.DRIVER_SIGNATURE -> {
                if (_addDriverSignature.isConnected()) {
                    navigateTo(DvirAddInspectionStep.MECHANIC_OPTIONS_SIGNATURE)
                }
            }
            DvirAddInspectionStep.MECHANIC_OPTIONS_SIGNATURE -> navigateTo(DvirAddInspectionStep.ADD_MECHANIC_SIGNATURE)
            // Reached only when the action is not SAVE; it finishes the flow without calling
            // saveReport.
            DvirAddInspectionStep.ADD_MECHANIC_SIGNATURE -> finishEventSource.value = true
        }
    }

    /**
     * Stores the report's company, vehicle and trailer identifiers as a DvirLastVehicleData record
     * through the repository's DVIR DAO.
     */
    private suspend fun persistReport(report: DvirInspection2) {
        val reportEntity = report.toReportEntity()
        val shouldDelete = InspectionRules.isEmpty(reportEntity)
        val dao = repository.dvirDao()
        if (shouldDelete) {
            dao.saveRecord(reportEntity)
        } else {
            dao.saveRecord(reportEntity)
        }
    }

    /**
     * Copies only company and vehicle/trailer identification fields; defects, notes and signatures
     * are not carried over.
     */
    private fun DvirInspection2.toReportEntity(): DvirLastVehicleData {
        return DvirLastVehicleData(
            companyId = companyId,
            cmvNumber = cmvNumber,
            vehiclePlateNumber = vehiclePlateNumber,
            vehiclePlateJurisdiction = vehiclePlateJurisdiction,
            trailerPlateNumbers = trailerPlateNumbers,
            trailerPlateJurisdictions =  trailerPlateJurisdictions,
            trailerIds =  trailerIds
        )
    }

    /**
     * Refreshes the defect view model, releases the defects provider and clears images under
     * inspectionData.inspectionId, which is the same folder the signature photos were created in.
     */
    override fun onCleared() {
        super.onCleared()

        _modifyDefects.refresh()
        _inspectionDefects.release()
        clearInspectionImages(application, inspectionData.inspectionId)
        _generalInfo.stateChanges.removeObserver(ViewModelFunctionObserver(generalInfoCallback))
    }

    /**
     * Ignored while loading, so a running save cannot be mixed with a stack change. At INFO it
     * calls markDirty instead of popping, which keeps INFO at the bottom of the stack.
     */
    fun onBackPressed() {
        if (loading.value == true) {
            return
        }

        when (currentStep) {
            null -> {}
            DvirAddInspectionStep.INFO -> markDirty()
            else -> {
                steps.removeLast()
                _stepEvents.value = NavigationEvent.Back
                updateAvailableAction()
            }
        }
    }

    /**
     * Enables saving in the defect view model.
     */
    fun onModifyDefects() {
        _modifyDefects.saveEnabled.value = true
    }

    /**
     * Unwinds the stack to INFO first, then resets the general info form's navigator.
     */
    fun restartInspection() {
        navigateBackTo(DvirAddInspectionStep.INFO)
        _generalInfo.navigator.reset()
    }

    /**
     * Pops from the top until the target is found and keeps the target. For example, [INFO,
     * ADD_DEFECTS, NOTES, DRIVER_SIGNATURE] unwound to INFO removes three entries and leaves
     * [INFO]. If the target is absent, every entry is removed and currentStep becomes null.
     */
    private fun navigateBackTo(step: DvirAddInspectionStep) {
        val descendingIterator = steps.descendingIterator()
        while (descendingIterator.hasNext()) {
            if (descendingIterator.next() == step) {
                break
            }
            descendingIterator.remove()
        }

        _stepEvents.value = NavigationEvent.NavigateTo(step.stepDestination)
        updateAvailableAction()
    }

    /**
     * Pushes, emits a forward navigation event, then recomputes the action so the button matches
     * the new step.
     */
    private fun navigateTo(step: DvirAddInspectionStep) {
        steps.add(step)

        _stepEvents.value = NavigationEvent.Navigate(step.stepDestination)
        updateAvailableAction()
    }

    private fun isInspectionEmpty(): Boolean {
        return inspectionData.odometerField.value.isEmpty() &&
                inspectionData.defectStore.activeDefects.isEmpty()
    }

    /**
     * At DRIVER_SIGNATURE, an enabled active defect makes the action NEXT, leading to the mechanic
     * steps; otherwise the action is SAVE, and the report can be saved with only the driver
     * signature.
     */
    private fun updateAvailableAction() {
        when (currentStep) {
            null -> {}
            DvirAddInspectionStep.INFO,
            DvirAddInspectionStep.ADD_DEFECTS,
            DvirAddInspectionStep.CONFIRM_DEFECTS,
            DvirAddInspectionStep.NOTES -> {
                setAvailableAction(AvailableAction.NEXT)
            }
            DvirAddInspectionStep.DRIVER_SIGNATURE -> {
                val hasEnabledDefects =
                    inspectionData.defectStore.activeDefects.any { it.enabled }
                if (hasEnabledDefects) {
                    setAvailableAction(AvailableAction.NEXT)
                } else {
                    setAvailableAction(AvailableAction.SAVE)
                }
            }
            DvirAddInspectionStep.MECHANIC_OPTIONS_SIGNATURE -> setAvailableAction(null)
            DvirAddInspectionStep.ADD_MECHANIC_SIGNATURE -> setAvailableAction(AvailableAction.SAVE)
        }
    }

    /**
     * Assigns only on change, so observers receive no redundant emissions.
     */
    private fun setAvailableAction(action: AvailableAction?) {
        if (action != _availableAction.value) {
            _availableAction.value = action
        }
    }

    companion object {
        private const val TAG = "AddInspectionViewModel"
    }
}
