/*
 * Holds the state for one inspection's view screen. The info, defects and sign tabs are delegated
 * to helper objects built from the inspection id. The model itself runs two findDvir queries on an
 * io thread and delivers their results on the main thread: one decides editability for the current
 * driver, and the other yields the inspection time for the title. Errors from the info tab, the
 * sign tab and the base class are merged into one MediatorLiveData, and onCleared releases the tab
 * helpers and the subscriptions.
 */
package com.galdanor.eld.ui.dvir.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import defects.InspectionDefects
import defects.InspectionDefectsTab
import dvir.DvirInspection2
import com.galdanor.eld.ui.dvir.view.info.InspectionInfoState
import inspection.InspectionGeneralInfoSource
import com.galdanor.eld.ui.dvir.view.info.InspectionGeneralInfoTab
import rules.InspectionRules
import sign.InspectionSignSource
import sign.InspectionSignTab
import sign.SignatureState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class InspectionViewModel(
    inspectionId: String,

    private val inspectionGeneralInfoTab: InspectionGeneralInfoTab = InspectionGeneralInfoTab(inspectionId),
    private val inspectionDefectsTab: InspectionDefectsTab = InspectionDefectsTab(inspectionId),
    private val inspectionSignTab: InspectionSignTab = InspectionSignTab(inspectionId)
) : BaseViewModel(), InspectionGeneralInfoSource, InspectionSignSource {

    private val eldState = AppComponents.instance.eldState
    private val driverManager = AppComponents.instance.driverManager
    private val inspectionService = AppComponents.instance.database
    private val disposables = CompositeDisposable()

    private val elapsedTimeState = MutableLiveData<InspectionTime>()
    private val inspectionData = MutableLiveData<DvirInspection2>()
    private val editableState = MutableLiveData<Boolean>()

    /**
     * The single error stream returned by getError; each source added in init copies its value
     * straight in.
     */
    private val errors = MediatorLiveData<Throwable>()

    override fun getError(): LiveData<Throwable> = errors

    val editable: LiveData<Boolean>
        get() = editableState

    val elapsedTime: LiveData<InspectionTime>
        get() = elapsedTimeState

    val defectsTab: InspectionDefects
        get() = inspectionDefectsTab

    override val signState: LiveData<Boolean>
        get() = inspectionSignTab.alertState

    override val signature: LiveData<SignatureState>
        get() = inspectionSignTab.signatureState

    override val generalInfo: LiveData<InspectionInfoState>
        get() = inspectionGeneralInfoTab.getInfoState()

    /**
     * Each tab helper is released through its own method, and disposables.clear() cancels both
     * database subscriptions so that no further query result is pushed into this model.
     */
    override fun onCleared() {
        super.onCleared()
        inspectionGeneralInfoTab.dispose()
        inspectionSignTab.clear()
        inspectionDefectsTab.release()
        disposables.clear()
    }

    init {
        errors.addSource(inspectionGeneralInfoTab.getErrors()) {
            errors.value = it
        }
        errors.addSource(inspectionSignTab.signErrors) {
            errors.value = it
        }
        errors.addSource(super.getError()) {
            errors.value = it
        }
        // If currentDriver is null when an inspection arrives, neither editable nor inspectionData
        // is set, so the activity keeps the edit and remove items hidden.
        disposables.add(inspectionService.dvirDao().findDvir(inspectionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { inspection ->
                driverManager.currentDriver?.let {
                    // canEdit judges the loaded inspection against the current driver's infoId,
                    // and the result becomes the value the activity's menu reads.
                    editableState.value = InspectionRules.canEdit(inspection, it.infoId)
                    inspectionData.value = inspection
                }
            }, { throwable ->
                setError(throwable)
            }))

        // Each emitted inspection is mapped to its dateTime and paired with the company's terminal
        // time zone id read at the moment of emission.
        disposables.add(inspectionService.dvirDao().findDvir(inspectionId).map { it.dateTime }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { value ->
                elapsedTimeState.value = InspectionTime(value, eldState.company.terminalTimeZoneId)
            }, { throwable ->
                setError(throwable)
            }))
    }
}
