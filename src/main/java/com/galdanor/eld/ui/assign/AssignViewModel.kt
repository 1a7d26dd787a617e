/*
 * This view model lets the current driver choose a target driver for an event, then either assigns
 * or reassigns that event. Init fills the picker from the assignment's drivers and preselects the
 * first entry. onSaveClicked validates the comment field and picks a path. With no from driver, it
 * calls assign. With a log whose status record already carries an edit suggestion, it publishes
 * editResult instead of saving. Otherwise it calls reassign. Outcomes reach the UI through
 * completed, setError and setLoading.
 */
package com.galdanor.eld.ui.assign

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.objectutils.entity.TargetDriverType
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.utils.MeasurementFormatter
import app.backpress.AppLogger
import livedata.SingleLiveEvent as LiveEvent
import kotlinx.coroutines.launch
import logging.Logger
import app.mapping.LogUtils.matchesEditTime
import app.eld.model.DriverEldBatch
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import dictionary.picker.DictionaryPickerPresenter
import validation.CredentialValidator
import validation.InputValidator
import validation.PrintableCharsValidator
import java.util.concurrent.CancellationException

class AssignViewModel(eventItem: EventInfo, private val assignment: Assignment, val logId: LogId?) :
    BaseViewModel() {

    val eventInfo = eventItem
    private val driverManager = AppComponents.instance.driverManager

    internal val dataSyncManager = AppComponents.instance.dataSyncManager

    private val eldServer = AppComponents.instance.eldServer

    private val eldState = AppComponents.instance.eldState

    private val application = AppComponents.instance.context
    private val database = AppComponents.instance.database
    private val statusDao = database.ecmDao()
    private val locationDao = database.locationDao()

    /**
     * Filled once in init and read by the picker each time it rebuilds its sections.
     */
    private val dictionaryItems = ArrayList<DictionaryItem>()

    /**
     * Starts at 1 and changes through setStep. save sends it as the event code, falling back to 1
     * when it is null.
     */
    val stepIndex = MutableLiveData<Int>()

    val completed = LiveEvent<Boolean>()

    val editResult = ClearableLiveData<Pair<Long, Boolean>>()

    /**
     * The company's terminal time zone, the one the log shows its times in.
     */
    val startLogId = eldState.company.terminalTimeZoneId

    val driverDropdown = FormField()
    /**
     * Publishes every entry as one section, sorted by DictionaryItemComparator, so the picker
     * order does not depend on the assignment's order.
     */
    val driverPicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            publishSingleSection(dictionaryItems.sortedWith(DictionaryItemComparator()))
        }
    }

    /**
     * Holds the free-text comment that save passes to the server. onSaveClicked only proceeds once
     * both validators accept it.
     */
    var suggestionsList =
        FormField(listOf<InputValidator>(PrintableCharsValidator(), CredentialValidator()))
        private set

    init {
        stepIndex.value = 1

        dictionaryItems.addAll(buildDictionaryItems())
        dictionaryItems.firstOrNull()?.let {
            driverPicker.selectedItemId = it.id
            driverDropdown.value = it.name
        }

        // With exactly one entry the dropdown is locked, because the preselected driver is the
        // only choice.
        driverDropdown.isEnabled = dictionaryItems.size != 1
    }

    private suspend fun addEditSuggestionLocally(editSuggestion: DriverEldBatch, logIds: List<Long>) {
        // Every log id maps to the same suggestion id. For example, log ids [5, 7] with suggestion
        // 9 give {5=9, 7=9}.
        val logEsMap = logIds.associateWithTo(HashMap<Long, Long>()) { editSuggestion.id }
        // The suggestion and its log mapping are written in one transaction, so neither is stored
        // without the other.
        database.withTransaction {
            locationDao.saveLocations(listOf(), listOf(editSuggestion))
            statusDao.saveStatusMap(logEsMap)
        }
    }

    private suspend fun assign(driver: DriverInCompanyWithInfo, companyId: Long, uuid: String, coment: String) {
        try {
            setLoading(true)
            // Syncs the driver's data first, so the upload starts from current local state.
            dataSyncManager.syncDriverData(driver, "assign event(before)")
            eldServer.logApi.uploadLogSignature(driver, uuid, companyId, coment)
            // A failed follow-up sync is ignored, so an upload that already succeeded is not
            // reported as an error.
            skipExceptions {
                dataSyncManager.syncDriverData(driver, "assign event(after)")
            }
            completed.value = true
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops, instead of showing up as a
            // user-facing error.
            if (e is CancellationException) throw e
            AppLogger.get().e("AssignViewModel", e)
            setError(e)
        } finally {
            setLoading(false)
        }
    }

    private fun buildDictionaryItems(): List<DictionaryItem> {
        return ArrayList<DictionaryItem>().apply {
            assignment.toDriversInfo.forEach {
                add(
                    DictionaryItem(
                        it.toDriverId,
                        MeasurementFormatter.formatNamePair(
                            application,
                            it.toDriverFirstName,
                            it.toDriverLastName
                        )
                    )
                )
            }
            // Only events of unidentified-driver origin get the extra entry, under the reserved id
            // 1.
            if (eventInfo.origin == EventOrigin.UNIDENTIFIED_DRIVER) {
                add(
                    DictionaryItem(
                        1L,
                        application.getString(R.string.unidentifiedDriver)
                    )
                )
            }
        }
    }

    // Id 1 stands for the unidentified driver entry of the picker
    private fun toDriverType(driverId: Long?): TargetDriverType? {
        // A null selection yields null, which makes save return without doing anything. Any id
        // other than 1 is treated as a co-driver.
        return when (driverId) {
            1L -> TargetDriverType.UNIDENTIFIED_DRIVER
            null -> null
            else -> TargetDriverType.CO_DRIVER
        }
    }

    private suspend fun reassign(
        driver: DriverInCompanyWithInfo,
        log: Log2,
        companyId: Long,
        uuid: String,
        eventType: Int,
        eventCode: Int,
        targetDriverType: TargetDriverType,
        driverId: Long?,
        comment: String
    ) {
        try {
            val result = eldServer.dutyApi.createDutyStatus(
                driver,
                log,
                companyId,
                uuid,
                eventType,
                eventCode,
                targetDriverType,
                driverId,
                comment
            )
            val logIds = result.logIds
            val editSuggestion = result.editSuggestion
            // The server's edit suggestion is stored locally only when both it and the affected
            // log ids come back.
            if (editSuggestion != null && logIds != null) {
                addEditSuggestionLocally(editSuggestion, logIds)
            }
            skipExceptions {
                dataSyncManager.syncDriverData(driver, "reassign event(after)")
            }
            completed.value = true
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            AppLogger.get().e("AssignViewModel", e)
            setError(e)
        } finally {
            setLoading(false)
        }
    }

    private suspend fun save(isReassign: Boolean) {
        // save returns silently if there is no current driver or no selection. In the reassign
        // path it also returns silently without a logId or a matching status record.
        val driver = driverManager.currentDriver ?: return
        val driverType = toDriverType(driverPicker.selectedItemId) ?: return
        val uuid = eventInfo.uuid
        val companyId = assignment.companyId
        val formUUID = suggestionsList.value
        val eventType = EventType.CHANGE_STATUS.code
        val eventCode = stepIndex.value ?: 1
        // Choosing the unidentified-driver entry sends a null driver id rather than the reserved
        // id 1.
        val driverId = if (driverType == TargetDriverType.UNIDENTIFIED_DRIVER) {
            null
        } else {
            driverPicker.selectedItemId
        }
        // The assign path needs neither the log nor its status record.
        if (!isReassign) {
            assign(driver, companyId, uuid, formUUID)
            return
        }
        val log = logId ?: return
        // reassign catches its own failures, so this handler is what logs and swallows errors from
        // the status record lookup.
        try {
            val findStatusRecord = statusDao.findStatusRecord(
                log.driverId,
                log.ownerId,
                log.startTime
            ) ?: return
            reassign(
                driver,
                findStatusRecord,
                companyId,
                uuid,
                eventType,
                eventCode,
                driverType,
                driverId,
                formUUID
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Logger.e("AssignViewModel", e)
            return
        }
    }

    fun onSaveClicked() {
        val driver = driverManager.currentDriver
        // Nothing happens unless a driver is signed in and the comment passes validation without
        // showing errors.
        if (driver != null && suggestionsList.validate(false)) {
            viewModelScope.launch {
                // An assignment without a from driver goes straight to assign, which manages its
                // own loading state.
                if (!assignment.hasFromDriver()) {
                    this@AssignViewModel.save(false)
                } else {
                    val log = logId ?: return@launch
                    try {
                        setLoading(true)
                        // Any exception from this closure is swallowed, so the status record
                        // lookup below runs either way.
                        skipExceptions(block = AssignViewModelOnSaveClickedClosure1x1(this@AssignViewModel, driver))

                        val logRecord = statusDao.findStatusRecord(
                            log.driverId, log.ownerId, log.startTime
                        )
                        val editSuggestion = logRecord?.editSuggestion
                        // If the record already has an edit suggestion, the id and the
                        // matchesEditTime result go to editResult and nothing is saved. The UI
                        // must decide what happens next.
                        if (editSuggestion != null) {
                            val matches = matchesEditTime(log.driverId, editSuggestion)
                            editResult.value = Pair(editSuggestion.id, matches)
                            return@launch
                        }
                        // Both reassign's finally block and the one below clear the loading flag,
                        // so it ends up false however reassign exits.
                        this@AssignViewModel.save(true)
                        return@launch
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        AppLogger.get().e("AssignViewModel", e)
                        return@launch
                    } finally {
                        setLoading(false)
                    }
                }
            }
        }
    }

    /**
     * The step chosen here becomes the event code of the next reassign.
     */
    fun setStep(step: Int) {
        stepIndex.value = step
    }
}
