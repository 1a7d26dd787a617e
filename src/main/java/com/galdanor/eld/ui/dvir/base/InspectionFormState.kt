/*
 * Holds the editable state of one inspection form: fields with their validators, a date-time
 * picker in the company terminal time zone, signature holders and a DefectStore. The operating
 * zone default is read from the global ELD state when the object is created. createReport combines
 * the current field texts with the signatures, defects and notes supplied by the caller to build a
 * DvirInspection2. The companion resolves the temporary image directory for one inspection and
 * creates it if needed.
 */
package com.galdanor.eld.ui.dvir.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import dvir.DvirDefect2
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import dvir.DvirReviewingDriverSignature2
import form.LocationFieldGroup
import utils.ImagePaths
import validation.PrintableCharsValidator
import validation.RegexValidator
import validation.RequiredFieldValidator
import validation.WordCountValidator
import java.io.File

class InspectionFormState(val inspectionId: String) {
    private val eldState: EldState = AppComponents.instance.eldState

    /**
     * Read once at construction and not refreshed from the ELD state afterwards.
     */
    var operatingZone: OperatingZone = eldState.operatingZone
    var inspectionType: DvirInspectionType = DvirInspectionType.VEHICLE

    val vehicleState = DateTimePickerData(
        eldState.company.terminalTimeZoneId,
        listOf(PrintableCharsValidator()),
        listOf(PrintableCharsValidator())
    )

    val notesField = FormField()
    val vehicleField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_vehicle_required)
        )
    )

    val trailerField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_trailer_required)
        )
    )

    val hoursField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_hours_required)
        )
    )

    val odometerField = FormField(
        listOf(
            PrintableCharsValidator(),
            NotRequiredRule()
        )
    )

    val startLocationField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_location_required)
        )
    )

    val endLocationField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_location_required)
        )
    )

    /**
     * The group receives the same three field objects that are declared above.
     */
    val positionFields = LocationFieldGroup(
        odometerField,
        startLocationField,
        endLocationField
    )

    val fuelField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_fuel_field_required)
        )
    )

    val commentField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.validator_comment_field_required)
        )
    )

    val additionalField = FormField()

    var measurementSystem = MeasurementSystem.IMPERIAL

    val reporterField = FormField(
        listOf(
            PrintableCharsValidator()
        )
    ).apply {
        // Labeled as the reporting driver and disabled when it is created.
        label.value = R.string.dvir_reporting_driver
        setEnabled(false)
    }

    var inspectorField = FormField(
        listOf(
            PrintableCharsValidator()
        )
    )
        private set

    val pendingSignature = MutableLiveData<PaintingHolder>()

    /**
     * Starts with an empty holder, so observers always have a value; pendingSignature starts with
     * no value.
     */
    val signature = MutableLiveData(PaintingHolder())

    var textField = FormField(
        listOf(
            PrintableCharsValidator(),
            TextLengthRule()
        )
    )
        private set

    var optionalField = FormField(
        listOf(
            PrintableCharsValidator()
        )
    )
        private set

    var correctiveAction: DvirCorrectiveAction? = null
    val defectStore = DefectStore()

    fun createReport(
        dvirId: Long,
        vehicleId: Long,
        reportId: String,
        journalId: Long?,
        driverSignature: DvirReportingDriverSignature,
        mechanicSignature: DvirMechanicSignature2?,
        revDriverSignature: DvirReviewingDriverSignature2?,
        reDriverSignaturePhoto: DvirPhoto2?,
        revDriverSignaturePhoto: DvirPhoto2?,
        mechanicSignaturePhoto: DvirPhoto2?,
        isSafe: Boolean,
        reporterDriverName: String,
        companyName: String,
        defects: List<DvirDefect2>,
        notes: List<DvirInspectionNote>,
    ): DvirInspection2 {
        val odometer: Double?
        val measurementSystem: MeasurementSystem?
        if (commentField.text.isNotEmpty()) {
            odometer = commentField.text.toDouble()
            // this. is needed because the local val shadows the property.
            measurementSystem = this.measurementSystem
        } else {
            odometer = null
            measurementSystem = null
        }
        // Arguments are positional, so any change must follow the constructor's parameter order;
        // false is always passed in the tenth position.
        val inspection = DvirInspection2(
            reportId,
            dvirId,
            inspectionType,
            vehicleState.getSelectedTimeMillis(),
            vehicleField.text,
            odometerField.text,
            fuelField.text,
            reporterField.text,
            vehicleId,
            false,
            journalId,
            driverSignature,
            revDriverSignature,
            mechanicSignature,
            operatingZone,
            trailerField.text,
            hoursField.text,
            startLocationField.text,
            endLocationField.text,
            odometer,
            measurementSystem,
            isSafe,
            reporterDriverName,
            companyName
        )

        // Defects and notes come from the caller, not from defectStore.
        inspection.defects = defects
        inspection.notes = notes

        // The three signature photos are assigned as properties after construction, apart from the
        // signature objects passed to the constructor.
        inspection.driverSignature = reDriverSignaturePhoto
        inspection.reviewerSignature = revDriverSignaturePhoto
        inspection.mechanicSignature2 = mechanicSignaturePhoto

        return inspection
    }

    companion object {
        /**
         * Builds dvir_tmp/<inspectionId> under the app image directory and creates it, with any
         * missing parents, when it is absent. The path is returned whether or not mkdirs succeeds.
         */
        fun getInspectionImagesPath(appContext: Context, inspectionId: String): String {
            val parent = ImagePaths.getImagesDirectoryPath(appContext, "dvir_tmp")
            val inspectionDir = File(parent, inspectionId)
            if (!inspectionDir.exists()) {
                inspectionDir.mkdirs()
            }
            return inspectionDir.path
        }
    }

    /**
     * The pattern allows 1 to 60 characters, and by default the dot does not match line breaks.
     */
    internal class TextLengthRule : RegexValidator(".{1,60}", R.string.validator_text_length) {
        override fun isRequired(): Boolean {
            return false
        }
    }

    /**
     * Used by odometerField; it reports isRequired as false, while most other fields here carry a
     * RequiredFieldValidator.
     */
    internal class NotRequiredRule : WordCountValidator() {
        override fun isRequired(): Boolean {
            return false
        }
    }
}
