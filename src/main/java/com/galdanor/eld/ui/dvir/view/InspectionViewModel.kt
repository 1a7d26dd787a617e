package com.galdanor.eld.ui.dvir.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import defectlist.DefectsTab
import defects.InspectionDefectsTab
import dvir.DvirInspection
import inspection.GeneralInfoState
import inspection.InspectionGeneralInfoSource
import inspection.InspectionGeneralInfoViewModel
import rules.InspectionRules
import sign.InspectionSignSource
import sign.InspectionSignTab
import sign.SignatureState

/**
 * The tab objects default from inspectionId but can be passed in, so one instance of each serves
 * the screen for the model's life.
 */
class InspectionViewModel(
    inspectionId: String,

    private val inspectionGeneralInfoTab: InspectionGeneralInfoViewModel = InspectionGeneralInfoViewModel(inspectionId),
    private val inspectionDefectsTab: InspectionDefectsTab = InspectionDefectsTab(inspectionId),
    private val inspectionSignTab: InspectionSignTab = InspectionSignTab(inspectionId)
) : BaseViewModel(), InspectionGeneralInfoSource, InspectionSignSource {

    private val eldState = AppComponents.instance.eldState
    private val driverManager = AppComponents.instance.driverManager
    private val inspectionService = AppComponents.instance.database
    private val disposables = n5.a_2()

    private val elapsedTimeState = MutableLiveData<InspectionTime>()
    private val inspectionData = MutableLiveData<DvirInspection>()
    private val editableState = MutableLiveData<Boolean>()

    private val errors = MediatorLiveData<Throwable>()

    override val error: LiveData<Throwable>
        get() = errors

    val editable: LiveData<Boolean>
        get() = editableState

    val elapsedTime: LiveData<InspectionTime>
        get() = elapsedTimeState

    override val defectsTab: DefectsTab
        get() = inspectionDefectsTab

    override val signState: LiveData<Boolean>
        get() = inspectionSignTab.alertState

    override val signature: LiveData<SignatureState>
        get() = inspectionSignTab.signatureState

    override val generalInfo: LiveData<GeneralInfoState>
        get() = inspectionGeneralInfoTab.state

    /**
     * Each tab is released here, since the model owns them and their subscriptions outlive any
     * single fragment.
     */
    override fun onCleared() {
        super.onCleared()
        inspectionGeneralInfoTab.dispose()
        inspectionSignTab.clear()
        inspectionDefectsTab.release()
        disposables.e()
    }

    init {
        // All tab errors and base errors are merged into one stream, so the screen observes a
        // single error source.
        errors.addSource(inspectionGeneralInfoTab.errors) {
            errors.o(it)
        }
        errors.addSource(inspectionSignTab.signErrors) {
            errors.o(it)
        }
        errors.addSource(super.error) {
            errors.o(it)
        }
        disposables.c(inspectionService.inspectionDao().observeInspection(inspectionId).s().F0(G5.a_2.c())
            .l0(m5.a_2.a()).B0(
            { inspection ->
                driverManager.currentDriver?.let {
                    // No updates are posted while there is no current driver, so editable and
                    // inspection data keep their last values.
                    editableState.o(InspectionRules.canEdit(inspection, it.infoId))
                    inspectionData.o(inspection)
                }
            }, { throwable ->
                setError(throwable)
            }))

        // The timestamp is paired with the company offset read at each emission, so the title uses
        // the current offset.
        disposables.c(inspectionService.inspectionDao().observeTimestamp(inspectionId).F0(G5.a_2.c())
            .l0(m5.a_2.a()).B0(
            { value ->
                elapsedTimeState.o(InspectionTime(value, eldState.company.offset))
            }, { throwable ->
                setError(throwable)
            }))
    }
}
