package generalinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import dictionary.picker.DictionaryPickerPresenter

/**
 * The general information step of an inspection: type, time, vehicle and trailers, odometer and
 * location. Each picker comes with the field that shows its choice.
 */
interface GeneralInfo {
    fun inspectionType(): DictionaryPickerPresenter
    fun availableInspectionTypes(): FormField
    fun odometerUnits(): DictionaryPickerPresenter
    fun availableOdometerUnits(): FormField
    fun dateTime(): DateTimePickerData
    fun vehicleId(): FormField
    fun vehiclePlateNumber(): FormField
    fun vehiclePlateJurisdiction(): FormField
    fun trailerIds(): FormField
    fun trailerPlateNumbers(): FormField
    fun trailerPlateJurisdictions(): FormField

    /** The location, which its action icon fills in from the current position. */
    fun iconInputField(): FormField
    fun onActionIconClick()
    fun odometer(): FormField
    fun autoAgentId(): FormField

    /** Set when the location service needs the user's attention. */
    fun locationServiceState(): ClearableLiveData<ReactiveLocationServiceState?>

    /** True while the driver is in yard move or personal conveyance, which carry no trailers. */
    fun clearTrailersEvent(): LiveData<Boolean>
    fun error(): LiveData<Throwable?>
    fun exportReportError(): LiveData<String>
    fun exportErrorAction(): MutableLiveData<Boolean>
    fun start()
    fun stop()

    /** Publishes when the step is done without the user asking for the next one. */
    val stateChanges: LiveData<Boolean>

    /** Validates every field; true when the step can be left. */
    val isComplete: Boolean

    /** The field the step returns to when the inspection turns out to be empty. */
    val navigator: FormField
}
