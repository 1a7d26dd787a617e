/*
 * Reconciles the user's edited connection entries with the rows stored for one log, then signals
 * completion. It takes a single snapshot of the stored rows and walks the edited entries. A manual
 * entry may be skipped, flagged as unmatched, or written as a new row version. A non-manual entry
 * that matches a stored VIN may also update the row kept under the driver's info id. A non-manual
 * entry with no stored match is ignored, since the `when` has no else branch.
 */
package com.galdanor.eld.ui.log.info.edit.connection

import com.galdanor.eld.ui.log.ConnectionLogEntry
import kotlinx.coroutines.flow.first
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.VehicleLogData as VehicleLogData2
import time.Clock

/**
 * Updates vehicle connection log entries based on user input.
 */
internal class EditVehicleConnectionViewModelUpdateConnectionEntriesClosure2x1(
    private val viewModel: EditVehicleConnectionViewModel,
    private val updatedEntries: List<ConnectionLogEntry>,
    private val driver: DriverInCompanyWithInfo,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val log = viewModel.logId
        val day = log.driverId
        val logDao = viewModel.connectionRepository.logDao()
        // `first()` takes one snapshot, so rows inserted later in the loop are not seen by the
        // `existingEntries` lookups.
        val existingEntries = logDao.observeRange(day, log.ownerId, log.startTime).first()
        // Any stored row that is not manual counts as remote.
        val hasRemoteEntries = existingEntries.any { !it.isManual }
        val hasConnectionLogEntries = viewModel.connectionLogEntries.isNotEmpty()

        val appliedEntries = mutableListOf<VehicleLogData2>()
        updatedEntries.forEach { entry ->
            val existingEntry = existingEntries.firstOrNull { it.vin == entry.vin }
            when {
                // Manual entries are tested first, so a manual entry that matches a stored VIN
                // never reaches the second branch.
                entry.isManual -> {
                    // An entry is empty only when the view model has no connection log entries and
                    // both `vin` and `vehicleId` are blank.
                    val isEmpty = !hasConnectionLogEntries && entry.vin.isEmpty() && entry.vehicleId.isEmpty()
                    // A new manual entry while remote entries exist is flagged and skipped
                    val isUnmatched = !hasConnectionLogEntries && existingEntry == null && hasRemoteEntries
                    // The flag stays set on the view model even though the entry is dropped.
                    if (isUnmatched) {
                        viewModel.hasUnmatchedManualEntries = true
                    }
                    val shouldSkip = isEmpty || isUnmatched
                    if (shouldSkip) return@forEach
                    // For example, if the stored row for VIN X is not manual and the entry's
                    // `vehicleId` is blank, this is false, and `vehicleId` falls back to
                    // `cmvNumber` or to "".
                    val isInitialManual = existingEntry == null || existingEntry.isManual
                    var vehicleId = entry.vehicleId
                    if (vehicleId.isEmpty() && !isInitialManual) {
                        vehicleId = viewModel.driverManager.cmvNumber ?: ""
                    }
                    val updatedEntry = VehicleLogData2(
                        day,
                        log.ownerId,
                        log.startTime,
                        entry.vin,
                        vehicleId,
                        isInitialManual,
                        Clock.now(),
                        false
                    )
                    // The entry is added even when nothing is inserted, so its VIN is still passed
                    // to `updateStatuses`.
                    appliedEntries.add(updatedEntry)
                    // A version is written only for a new VIN or a changed vehicle id, which
                    // avoids repeating unchanged rows.
                    if (existingEntry == null || existingEntry.vehicleId != vehicleId) {
                        logDao.insert(updatedEntry)
                    }
                }

                existingEntry != null -> {
                    // A new non-manual version is written only when the vehicle id differs from
                    // the stored one.
                    if (existingEntry.vehicleId != entry.vehicleId) {
                        logDao.insert(
                            VehicleLogData2(
                                day,
                                log.ownerId,
                                log.startTime,
                                entry.vin,
                                entry.vehicleId,
                                false,
                                Clock.now(),
                                false
                            )
                        )
                    }

                    // The log counts as the current day when its start equals the start of the
                    // interval computed from the driver and company split rules.
                    val isCurrentDay =
                        log.startTime == TimelineCalculator.currentLogInterval(
                            TimelineSplitRules(driver, viewModel.eldState.company)
                        ).start
                    // The info-id copy is updated only for the current day, and only while the
                    // auto agent reports vehicle data whose VIN equals this entry's VIN.
                    val shouldSkip =
                        !isCurrentDay || !viewModel.autoAgentController.hasVehicleData() ||
                                entry.vin != (viewModel.autoAgentController.getVehicleData()?.vin)
                    if (shouldSkip) return@forEach

                    val driverInfo = viewModel.driverManager.getDriver(day)
                    if (driverInfo != null) {
                        val existingVehicleEntry =
                            logDao.findVersion(driverInfo.infoId, log.ownerId, entry.vin, log.startTime)
                        // If there is no row under the info id, nothing is written, and an equal
                        // vehicle id also writes nothing.
                        if (existingVehicleEntry != null && existingVehicleEntry.vehicleId != entry.vehicleId) {
                            logDao.insert(
                                VehicleLogData2(
                                    driverInfo.infoId,
                                    log.ownerId,
                                    log.startTime,
                                    entry.vin,
                                    entry.vehicleId,
                                    false,
                                    Clock.now(),
                                    false
                                )
                            )
                        }
                    }
                }
            }
        }

        // Only manual entries fill `appliedEntries`, so an edit with no manual entries skips the
        // status update.
        if (appliedEntries.isNotEmpty()) {
            logDao.updateStatuses(day, log.ownerId, log.startTime, appliedEntries.map { it.vin })
        }

        // Completion is posted after every write in this closure has returned.
        viewModel.finishEvent.postValue(Unit)
    }
}
