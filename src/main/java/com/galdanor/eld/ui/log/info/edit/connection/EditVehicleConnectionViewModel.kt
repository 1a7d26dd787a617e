/*
 * Loads a log's vehicle connection entries, shows each one as a pair of VIN and vehicle ID form
 * fields, and writes edits back to the database. The init coroutine fills connectionLogEntries,
 * derives editEntries from them and publishes one Data row per entry through entriesLiveData.
 * validateEntries compares the forms with editEntries to choose between closing and raising
 * validationErrorEvent. submitEntries checks VINs and field validators before
 * updateConnectionEntries rebuilds the entries and saves them in a transaction. Both paths match
 * rows back by sortOrder or by position, so they depend on the order set while loading.
 */
package com.galdanor.eld.ui.log.info.edit.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.log.ConnectionLogEntry

import database.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import livedata.SingleLiveEvent as EventLiveData

import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

import validation.InputValidator
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator
import validation.VinLengthValidator

class EditVehicleConnectionViewModel(
    internal val logId: LogId
) : BaseViewModel() {

    /**
     * One form row: the editable fields, the sortOrder that links it back to editEntries and
     * connectionLogEntries, and whether it came from a manual entry.
     */
    data class Data(
        val vinEditData: FormField,
        val vehicleIdEditData: FormField,
        val sortOrder: Int,
        val dateTime: Long?,
        val timeZoneId: Long,
        val isManual: Boolean
    )

    internal val eldState: EldState = AppComponents.instance.eldState
    internal val driverManager: DriverManager = AppComponents.instance.driverManager
    internal val connectionRepository: AppDatabase = AppComponents.instance.database
    internal val autoAgentController: AutoAgentController = AppComponents.instance.autoAgentController

    internal var initialized = false
    internal var hasUnmatchedManualEntries = false

    /**
     * Entries as loaded from the database, kept as the baseline for isChanged and as the source of
     * odometer, engine-hour and time values when edits are saved.
     */
    internal val connectionLogEntries = ArrayList<ConnectionLogEntry>()
    /**
     * Loaded VIN and vehicle ID values, with sortOrder equal to list index, which validateEntries
     * compares against the forms.
     */
    internal val editEntries = ArrayList<VehicleConnectionEditEntry>()

    val finishEvent = EventLiveData<Unit>()
    val validationErrorEvent = ClearableLiveData<Boolean>()
    val duplicateVinEvent = ClearableLiveData<Unit>()

    val entriesLiveData = MutableLiveData(HashMap<String, Data>())
    /**
     * Before loading finishes this returns the empty initial map.
     */
    private val entriesMap: HashMap<String, Data> get() = entriesLiveData.value!!

    init {
        viewModelScope.launch {
            val driver = driverManager.currentDriver
            // Without a current driver the log interval can't be computed, so the screen closes
            // and nothing is loaded.
            if (driver == null) {
                finishEvent.postValue(Unit)
                return@launch
            }
            val entries = ConnectionLogEntry.loadConnectionEntries(
                connectionRepository,
                logId.driverId,
                logId.accountId,
                TimelineCalculator.computeLogInterval(logId.segmentStart, TimelineSplitRules(driver, eldState.company))
            )
            connectionLogEntries.addAll(entries)
            editEntries.addAll(connectionLogEntries.toEditEntries())
            val data = LinkedHashMap<String, Data>()
            // Keyed by sortOrder in a LinkedHashMap, so iteration follows sortOrder and every
            // entry keeps its own row, even when VINs repeat.
            editEntries.sortedBy { it.sortOrder }.forEach { editEntry ->
                data[editEntry.sortOrder.toString()] = Data(
                    vinEditData = FormField(
                        listOf<InputValidator>(PrintableCharsValidator(), VinLengthValidator(2132018280))
                    ).apply {
                        // Only manual entries allow the VIN to be edited.
                        editableState.value = editEntry.isManual
                        text = editEntry.vin
                    },
                    vehicleIdEditData = FormField(
                        mutableListOf<InputValidator>(PrintableCharsValidator()).apply {
                            // A vehicle ID is required only on entries that aren't manual.
                            if (!editEntry.isManual) {
                                add(RequiredFieldValidator(R.string.vehicle_id_hint))
                            }
                        }
                    ).apply {
                        text = editEntry.vehicleId
                    },
                    sortOrder = editEntry.sortOrder,
                    dateTime = editEntry.dateTime,
                    timeZoneId = eldState.company.terminalTimeZoneId,
                    isManual = editEntry.isManual
                )
            }
            entriesLiveData.value = data
        }
    }

    // An empty log still gets one blank manual entry to edit.
    internal fun ArrayList<ConnectionLogEntry>.toEditEntries(): List<VehicleConnectionEditEntry> {
        // Each entry's position becomes its sortOrder, so three loaded entries get 0, 1 and 2.
        return (ArrayList(this).takeIf { it.isNotEmpty() }
            ?: arrayListOf(ConnectionLogEntry("", "", null, null, 0.0, null, null, null, true))).mapIndexed { index, entry ->
            VehicleConnectionEditEntry(entry.vin, entry.vehicleId, index, entry.dateTime, entry.isManual)
        }
    }

    private fun isChanged(newConnectionLogs: List<ConnectionLogEntry>): Boolean {
        return newConnectionLogs != connectionLogEntries
    }

    private fun updateConnectionEntries(editEntries: List<VehicleConnectionEditEntry>) {
        val driver = driverManager.currentDriver ?: return
        val newConnectionLogEntries = ArrayList(connectionLogEntries)
        val newLogEntries = arrayListOf<ConnectionLogEntry>()
        if (newConnectionLogEntries.isNotEmpty()) {
            // Rows are paired by position, so the i-th submitted row replaces the VIN and vehicle
            // ID of the i-th loaded entry and keeps that entry's other values and manual flag.
            // This works because submitEntries passes rows in LinkedHashMap order, which follows
            // sortOrder, and sortOrder equals the loaded index.
            editEntries.forEachIndexed { index, editEntry ->
                val existingLog = newConnectionLogEntries[index]
                newLogEntries.add(
                    ConnectionLogEntry(
                        editEntry.vin,
                        editEntry.vehicleId,
                        existingLog.startOdometer,
                        existingLog.endOdometer,
                        existingLog.distanceInPu,
                        existingLog.startEngineHours,
                        existingLog.endEngineHours,
                        existingLog.dateTime,
                        existingLog.isManual
                    )
                )
            }
        } else {
            // With nothing loaded, only the first submitted row is saved, as a new manual entry
            // with no odometer or engine-hour values.
            val first = editEntries.firstOrNull() ?: return
            newLogEntries.add(ConnectionLogEntry(first.vin, first.vehicleId, null, null, 0.0, null, null, null, true))
        }
        // If the rebuilt entries equal the loaded ones, nothing is written and the screen just
        // closes.
        if (isChanged(newLogEntries)) {
            viewModelScope.launch(Dispatchers.IO) {
                // The write runs on the IO dispatcher inside one database transaction, using the
                // driver read at the start of this call.
                connectionRepository.withTransaction(
                    EditVehicleConnectionViewModelUpdateConnectionEntriesClosure2x1(
                        this@EditVehicleConnectionViewModel,
                        newLogEntries,
                        driver
                    )
                )
            }
        } else {
            finishEvent.value = Unit
        }
    }

    fun validateEntries() {
        // Form values are matched to loaded entries by sortOrder, not by map key. The key is only
        // a text label, and the VIN itself may have been edited.
        val wasChanged = editEntries.any { editEntry ->
            val entryValues = entriesMap.values.first { it.sortOrder == editEntry.sortOrder }
            // A row counts as changed if either field's text differs from what was loaded.
            entryValues.vinEditData.text != editEntry.vin || entryValues.vehicleIdEditData.text != editEntry.vehicleId
        }
        if (wasChanged) {
            validationErrorEvent.value = true
        } else {
            finishEvent.value = Unit
        }
    }

    fun submitEntries() {
        // Holds the VIN text of the first manual row, or null when there is none.
        val vinSet = entriesMap.values.find { it.isManual }?.vinEditData?.text
        // If a non-manual row has the same VIN as that manual row, the submit stops before any
        // field validation runs.
        if (entriesMap.values.any { !it.isManual && it.vinEditData.text == vinSet }) {
            duplicateVinEvent.value = Unit
            return
        }
        if (entriesMap.values.any {
                // any stops at the first failing row, so later rows aren't validated in this pass.
                !it.vinEditData.validate(true) ||
                    !it.vehicleIdEditData.validate(true)
            }
        ) {
            return
        }
        // Every row is passed with isManual set to true, but when loaded entries exist,
        // updateConnectionEntries takes the manual flag from the loaded entry instead.
        updateConnectionEntries(
            entriesMap.map { editEntry ->
                VehicleConnectionEditEntry(
                    editEntry.value.vinEditData.text,
                    editEntry.value.vehicleIdEditData.text,
                    editEntry.value.sortOrder,
                    editEntry.value.dateTime,
                    true
                )
            }
        )
    }
}
