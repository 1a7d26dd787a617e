package generalinfo

import com.galdanor.eld.ui.dvir.base.InspectionFormState
import dvir.DvirInspection2

/**
 * The general information of a stored inspection, loaded into the form and compared with what
 * was loaded.
 */
class GeneralInfoEditor(inspectionData: InspectionFormState) : GeneralInfoImpl(inspectionData) {

    private var loaded: List<String> = emptyList()
    private var loadedInspection: DvirInspection2? = null

    fun loadInspection(inspection: DvirInspection2) {
        loadedInspection = inspection
        inspectionData.vehicleState.setSelectedTime(inspection.dateTime)
        setInspectionType(inspection.inspectionType)
        inspection.odometerMeasurementUnit?.let { setMeasurementSystem(it) }
        vehicleId().setText(inspection.cmvNumber)
        vehiclePlateNumber().setText(inspection.vehiclePlateNumber ?: "")
        vehiclePlateJurisdiction().setText(inspection.vehiclePlateJurisdiction ?: "")
        trailerIds().setText(inspection.trailerIds ?: "")
        trailerPlateNumbers().setText(inspection.trailerPlateNumbers ?: "")
        trailerPlateJurisdictions().setText(inspection.trailerPlateJurisdictions ?: "")
        iconInputField().setText(inspection.location ?: "")
        odometer().setText(inspection.odometer?.let { formatOdometer(it) } ?: "")
        autoAgentId().setText(inspection.autoAgentId ?: "")
        loaded = values()
    }

    // A stored inspection keeps its own vehicle data.
    override fun loadVehicleData() {}

    private fun formatOdometer(value: Double): String =
        if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

    private fun values(): List<String> = fields().map { it.getText() } +
        listOf(inspectionData.inspectionType.name, inspectionData.vehicleState.getSelectedTimeMillis().toString()) +
        (if (odometer().getText().isEmpty()) emptyList() else listOf(inspectionData.measurementSystem.name))

    fun isChanged(): Boolean = loadedInspection != null && values() != loaded

    fun isValid(): Boolean = fields().map { it.validate() }.all { it }
}
