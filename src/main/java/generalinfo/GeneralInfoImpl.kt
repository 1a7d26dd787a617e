package generalinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import dictionary.picker.DictionaryPickerPresenter
import dvir.DvirLastVehicleData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import logging.Logger
import time.Clock

/**
 * The general information of a new inspection, kept in the fields of its form state. The vehicle
 * fields start from the current CMV and the vehicle data of its last inspection.
 */
open class GeneralInfoImpl(protected val inspectionData: InspectionFormState) : GeneralInfo {

    private val components = AppComponents.getInstance()
    private val application = components.context
    protected val disposables = CompositeDisposable()

    private val errors = MutableLiveData<Throwable?>()
    private val exportErrors = MutableLiveData<String>()
    private val exportAction = MutableLiveData<Boolean>()
    private val locationState = ClearableLiveData<ReactiveLocationServiceState?>()
    private val trailersCleared = MutableLiveData<Boolean>()
    private val stepDone = SingleLiveEvent<Boolean>()

    private val typeField = FormField()
    private val unitsField = FormField()

    private val typePicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() = publishSingleSection(
            DvirInspectionType.values().map { DictionaryItem(it.ordinal.toLong(), typeName(it)) }
        )

        override fun onItemSelected(item: DictionaryItem) = setInspectionType(DvirInspectionType.values()[item.id.toInt()])
    }

    private val unitsPicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() = publishSingleSection(
            MeasurementSystem.values().map { DictionaryItem(it.ordinal.toLong(), unitsName(it)) }
        )

        override fun onItemSelected(item: DictionaryItem) = setMeasurementSystem(MeasurementSystem.values()[item.id.toInt()])
    }

    init {
        inspectionData.vehicleState.setSelectedTime(Clock.now())
        setInspectionType(inspectionData.inspectionType)
        setMeasurementSystem(inspectionData.measurementSystem)
        autoAgentId().setText(components.eldState.lastAutoAgentId ?: "")
    }

    protected fun setInspectionType(type: DvirInspectionType) {
        inspectionData.inspectionType = type
        typePicker.selectedItemId = type.ordinal.toLong()
        typeField.setText(typeName(type))
    }

    protected fun setMeasurementSystem(system: MeasurementSystem) {
        inspectionData.measurementSystem = system
        unitsPicker.selectedItemId = system.ordinal.toLong()
        unitsField.setText(unitsName(system))
    }

    private fun typeName(type: DvirInspectionType): String = application.getString(
        when (type) {
            DvirInspectionType.VEHICLE -> R.string.dvir_inspection_type_vehicle
            DvirInspectionType.PRE_TRIP -> R.string.dvir_inspection_type_pre_trip
            DvirInspectionType.POST_TRIP -> R.string.dvir_inspection_type_post_trip
        }
    )

    private fun unitsName(system: MeasurementSystem): String = application.getString(
        when (system) {
            MeasurementSystem.IMPERIAL -> R.string.dvir_odometer_units_miles
            MeasurementSystem.METRIC -> R.string.dvir_odometer_units_kilometers
        }
    )

    /**
     * Fills the vehicle fields from the current CMV and, when there is one, the vehicle data of
     * its last inspection.
     */
    protected open fun loadVehicleData() {
        val companyId = components.eldState.company.id ?: return
        val cmvNumber = components.driverManager.cmvNumber ?: return
        inspectionData.vehicleField.setText(cmvNumber)
        disposables.add(
            components.database.dvirDao().observeDvir(companyId, cmvNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fillVehicleData(it) }, {
                    Logger.e(TAG, it)
                    errors.value = it
                })
        )
    }

    private fun fillVehicleData(data: DvirLastVehicleData) {
        vehiclePlateNumber().setText(data.vehiclePlateNumber ?: "")
        vehiclePlateJurisdiction().setText(data.vehiclePlateJurisdiction ?: "")
        trailerPlateNumbers().setText(data.trailerPlateNumbers ?: "")
        trailerPlateJurisdictions().setText(data.trailerPlateJurisdictions ?: "")
        trailerIds().setText(data.trailerIds ?: "")
    }

    override fun inspectionType(): DictionaryPickerPresenter = typePicker
    override fun availableInspectionTypes(): FormField = typeField
    override fun odometerUnits(): DictionaryPickerPresenter = unitsPicker
    override fun availableOdometerUnits(): FormField = unitsField
    override fun dateTime(): DateTimePickerData = inspectionData.vehicleState

    // The form state's fields are stored into the inspection by InspectionFormState.createReport.
    override fun vehicleId(): FormField = inspectionData.vehicleField
    override fun vehiclePlateNumber(): FormField = inspectionData.trailerField
    override fun vehiclePlateJurisdiction(): FormField = inspectionData.hoursField
    override fun trailerIds(): FormField = inspectionData.odometerField
    override fun trailerPlateNumbers(): FormField = inspectionData.startLocationField
    override fun trailerPlateJurisdictions(): FormField = inspectionData.endLocationField
    override fun iconInputField(): FormField = inspectionData.fuelField
    override fun odometer(): FormField = inspectionData.commentField
    override fun autoAgentId(): FormField = inspectionData.reporterField

    override fun onActionIconClick() {
        val service = components.reactiveLocationService
        val state = service.gpsState
        if (state.isLocationSetupRequired) {
            locationState.value = state
            return
        }
        val location = service.lastKnownLocation ?: return
        iconInputField().setText(
            application.getString(R.string.dvir_location_coordinates, location.latitude, location.longitude)
        )
    }

    override fun locationServiceState(): ClearableLiveData<ReactiveLocationServiceState?> = locationState
    override fun clearTrailersEvent(): LiveData<Boolean> = trailersCleared
    override fun error(): LiveData<Throwable?> = errors
    override fun exportReportError(): LiveData<String> = exportErrors
    override fun exportErrorAction(): MutableLiveData<Boolean> = exportAction

    /**
     * Follows the driver's special status while the step is shown.
     */
    override fun start() {
        disposables.add(
            components.driverManager.observeDriverStatus()
                .map { it.isYardMove || it.isPersonalConveyance }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trailersCleared.value = it }, { Logger.e(TAG, it) })
        )
        if (inspectionData.vehicleField.getText().isEmpty()) {
            loadVehicleData()
        }
    }

    override fun stop() {
        disposables.clear()
    }

    override val stateChanges: LiveData<Boolean>
        get() = stepDone

    override val isComplete: Boolean
        get() = fields().map { it.validate() }.all { it }

    override val navigator: FormField
        get() = inspectionData.odometerField

    protected fun fields(): List<FormField> = listOf(
        vehicleId(), vehiclePlateNumber(), vehiclePlateJurisdiction(), trailerIds(), trailerPlateNumbers(),
        trailerPlateJurisdictions(), iconInputField(), odometer(), autoAgentId(),
    )

    companion object {
        private const val TAG = "GeneralInfo"
    }
}
