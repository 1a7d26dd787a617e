/*
 * Gathers everything the log information view shows into a single snapshot value. The factory's
 * create reads live values from EldState, the auto agent controller, the connected vehicle
 * provider and the driver manager once, at call time. It combines them with values the caller has
 * already loaded, such as connection entries, licensing states and HOS data. withConnectionEntries
 * derives a new snapshot from an existing one, so callers can refresh the connection list without
 * querying those sources again. Private helpers turn missing stream values into empty lists or
 * false, so the view never receives null for malfunctions, diagnostics or the unidentified-records
 * flag.
 */
package com.galdanor.eld.ui.log.info.view

import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.objectutils.log.LogHosData
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.log.ConnectionLogEntry
import location.LocationFormatter
import location.LocationFormatter.LocationInfo
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.LicensingState as LicensingState2
import app.eld.model.Log2

/**
 * All properties are read-only, so a changed view state is expressed as a new instance rather than
 * by mutating this one.
 */
data class LogInfoData(
    val log: Log2,
    val displayDate: Long,
    val locationData: LocationInfo,
    val driver: DriverInCompanyWithInfo?,
    val hasUnidentifiedRecords: Boolean,
    val malfunctions: List<Malfunction>,
    val dataDiagnostics: List<DataDiagnostic>,
    val companyTimeZoneId: Long,
    val eldIdValue: String,
    val eldCanadaCertificationIdValue: String?,
    val eldManufacturerValue: String,
    val userSelectedMeasurementSystem: MeasurementSystem,
    val connectionEntries: List<ConnectionLogEntry>,
    val todayLastConnectionEntry: ConnectionLogEntry?,
    val licensingStates: List<LicensingState2>,
    val company: Company2,
    val logOperatingZone: OperatingZone?,
    val currentOperatingZone: OperatingZone,
    val canadianCycleCode: Int?,
    val deferralEventData: DeferralEventData,
    val hosData: LogHosData?,
    val authValue: String?
) {

    companion object Factory {
        /**
         * Fields come from three places: parameters copied as given, values read straight from
         * eldState, and helper results computed from the injected controllers and managers.
         */
        fun create(
            log: Log2,
            displayDate: Long,
            eldState: EldState,
            autoAgentController: AutoAgentController,
            connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
            driverManager: DriverManager,
            measurementSystem: MeasurementSystem,
            connectionEntries: List<ConnectionLogEntry>,
            todayLastConnectionEntry: ConnectionLogEntry?,
            licensingStates: List<LicensingState2>,
            logOperatingZone: OperatingZone?,
            canadianCycleCode: Int?,
            deferralEventData: DeferralEventData,
            hosData: LogHosData?,
            authValue: String?
        ): LogInfoData {
            return LogInfoData(
                log = log,
                displayDate = displayDate,
                locationData = buildLocationData(eldState, autoAgentController, connectedVehicleInfoProvider, measurementSystem),
                driver = loadDriver(driverManager, log.driverId),
                hasUnidentifiedRecords = hasUnidentifiedDriving(eldState),
                malfunctions = loadMalfunctions(eldState),
                dataDiagnostics = loadDataDiagnostics(eldState),
                companyTimeZoneId = loadCompanyTimeZoneId(eldState),
                eldIdValue = eldState.getEldIdentifier(),
                eldCanadaCertificationIdValue = eldState.getCertificationId(),
                eldManufacturerValue = eldState.appName,
                userSelectedMeasurementSystem = measurementSystem,
                connectionEntries = connectionEntries,
                todayLastConnectionEntry = todayLastConnectionEntry,
                licensingStates = licensingStates,
                company = eldState.company,
                logOperatingZone = logOperatingZone,
                currentOperatingZone = eldState.operatingZone,
                canadianCycleCode = canadianCycleCode,
                deferralEventData = deferralEventData,
                hosData = hosData,
                authValue = authValue
            )
        }

        /**
         * Builds a fresh instance in which only connectionEntries is replaced. Every other field,
         * including todayLastConnectionEntry, is carried over from data unchanged, and data itself
         * is not modified.
         */
        fun withConnectionEntries(data: LogInfoData, updatedConnectionEntries: List<ConnectionLogEntry>): LogInfoData {
            return LogInfoData(
                log = data.log,
                displayDate = data.displayDate,
                locationData = data.locationData,
                driver = data.driver,
                hasUnidentifiedRecords = data.hasUnidentifiedRecords,
                malfunctions = data.malfunctions,
                dataDiagnostics = data.dataDiagnostics,
                companyTimeZoneId = data.companyTimeZoneId,
                eldIdValue = data.eldIdValue,
                eldCanadaCertificationIdValue = data.eldCanadaCertificationIdValue,
                eldManufacturerValue = data.eldManufacturerValue,
                userSelectedMeasurementSystem = data.userSelectedMeasurementSystem,
                connectionEntries = updatedConnectionEntries,
                todayLastConnectionEntry = data.todayLastConnectionEntry,
                licensingStates = data.licensingStates,
                company = data.company,
                logOperatingZone = data.logOperatingZone,
                currentOperatingZone = data.currentOperatingZone,
                canadianCycleCode = data.canadianCycleCode,
                deferralEventData = data.deferralEventData,
                hosData = data.hosData,
                authValue = data.authValue
            )
        }

        /**
         * Takes the subject's current value rather than subscribing, so the list reflects only the
         * moment of the call. The cast is unchecked, and a null value becomes an empty list.
         */
        @Suppress("UNCHECKED_CAST")
        private fun loadMalfunctions(eldState: EldState) =
            (eldState.getMalfunctionsSubject().value as List<Malfunction>?) ?: emptyList()

        /**
         * Follows the same snapshot-and-default rule as loadMalfunctions: a null subject value
         * yields an empty list instead of null.
         */
        @Suppress("UNCHECKED_CAST")
        private fun loadDataDiagnostics(eldState: EldState) =
            (eldState.getDataDiagnosticsSubject().value as List<DataDiagnostic>?) ?: emptyList()

        /**
         * driverId may be null and is handed to the driver manager as is. The nullable return type
         * lets the view cope with a log whose driver cannot be resolved.
         */
        private fun loadDriver(driverManager: DriverManager, driverId: Long?): DriverInCompanyWithInfo? {
            return driverManager.getDriver(driverId)
        }

        /**
         * Reads the diagnostics subject separately from loadDataDiagnostics and checks for any
         * UNIDENTIFIED_DRIVING entry. For example, a list holding one diagnostic of another type
         * and one UNIDENTIFIED_DRIVING diagnostic gives true. An empty list gives false, and a
         * null value also gives false through the elvis default.
         */
        @Suppress("UNCHECKED_CAST")
        private fun hasUnidentifiedDriving(eldState: EldState) =
            (eldState.getDataDiagnosticsSubject().value as List<DataDiagnostic>?)?.any { it.type == DataDiagnostic.Type.UNIDENTIFIED_DRIVING } ?: false

        /**
         * The snapshot uses the company's terminal time zone id, not the device's zone.
         */
        private fun loadCompanyTimeZoneId(eldState: EldState): Long {
            return eldState.company.terminalTimeZoneId
        }

        /**
         * The formatter receives whether the auto agent has vehicle data and the connected
         * vehicle's location. That location is null whenever vehicleState is null. It also
         * receives a fixed false flag and the user's chosen measurement system.
         */
        private fun buildLocationData(
            eldState: EldState,
            autoAgentController: AutoAgentController,
            connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
            measurementSystem: MeasurementSystem
        ): LocationInfo {
            return LocationFormatter.format(
                eldState,
                autoAgentController.hasVehicleData(),
                connectedVehicleInfoProvider.vehicleState?.location,
                false,
                measurementSystem
            )
        }
    }
}
