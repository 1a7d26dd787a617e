/*
 * Drives a duty-status change screen for the current driver. It watches that driver's duty status
 * and the phone's location stream, keeps the user's selected duty and special status, checks the
 * comment and location text, then builds and saves event records. Control runs in this order: init
 * subscribes, onDutyStatusUpdated sets the first selection, selectStatus changes it and enables
 * fields, refreshLocation decides whether manual location entry is allowed, and createEvents
 * validates and builds events. When the location text is empty, createEvents publishes the built
 * list through createdEvents instead of saving it, and proceedCreateEvents later saves such a
 * list.
 */
package com.galdanor.eld.ui.dashboard.changestatus

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ValidatorGroup
import com.galdanor.eld.ui.utils.DistanceConverter
import database.AppDatabase
import io.reactivex.android.schedulers.AndroidSchedulers
import app.mapping.DutyStatus
import io.reactivex.disposables.CompositeDisposable
import mapper.EventBuilderManager
import app.mapping.EventRecordBuilder
import app.mapping.LogFormatter
import location.LocationFormatter
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import geocoding.LogInfoData
import limits.FieldLengthLimits
import livedata.SingleLiveEvent
import logging.Logger
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import time.Clock
import validation.InputValidator
import validation.PrintableCharsValidator

/**
 * The two constructor values, when given, take precedence over the observed status for the first
 * selection made in onDutyStatusUpdated.
 */
class ChangeStatusViewModel(
    private val initialDutyStatus: Int?,
    private val initialSpecialStatus: Int?
) : BaseViewModel() {
    /**
     * A special status of 0 means no special status, which is what selectStatus assigns to every
     * combination it does not allow.
     */
    data class DutyStatusData(val dutyStatus: Int, val specialStatus: Int)

    /**
     * One instance is shared by both validator groups below.
     */
    private val printableCharsValidator = PrintableCharsValidator()

    /**
     * The comment rules change with the selection, because CommentValidator reads
     * isSpecialStatusChanged each time it validates.
     */
    private val commentFieldGroup = ValidatorGroup(
        listOf<InputValidator>(
            printableCharsValidator,
            CommentValidator(),
        )
    )
    /**
     * Location text is optional, but when present it must fit the length limits checked by
     * OptionalLengthValidator.
     */
    private val locationDescriptionFieldGroup =
        ValidatorGroup(
            listOf<InputValidator>(
                printableCharsValidator,
                OptionalLengthValidator(),
            )
        )

    //output:
    private val createdEventsData: ClearableLiveData<List<EventRecordBuilder>> = ClearableLiveData()
    /**
     * Set only by isLocationAvailable, when the GPS state reports that location setup is required.
     */
    private val locationErrorData: ClearableLiveData<ReactiveLocationServiceState> = ClearableLiveData()
    /**
     * Updated only with a non-blank formatted description, so a later empty lookup leaves the
     * previous text in place.
     */
    private val locationTextData = MutableLiveData<String>()
    /**
     * The current duty and special status are written only by setCurrentStatuses from the observed
     * status stream, and they are the baseline every change is measured against.
     */
    private val currentDutyStatusData = MutableLiveData<Int?>()
    private val currentSpecialStatusData = MutableLiveData<Int?>()
    /**
     * Emitted each time onDutyStatusUpdated sets the selection, which happens only while no change
     * is pending.
     */
    private val dutyStatusSelectionData = SingleLiveEvent<DutyStatusData>()
    /**
     * Starts false and is recomputed by updateStatusChanged; hasStatusChange reads it with null
     * treated as false.
     */
    private val statusChangedData = MutableLiveData(false)
    private val canEditLogData = MutableLiveData<Boolean>()
    private val yardMoveEnabledData = MutableLiveData<Boolean>()
    private val personalConveyanceEnabledData = MutableLiveData<Boolean>()
    /**
     * Cleared on every selectStatus call and set by validateCanadaCondition when it rejects a
     * change.
     */
    private val errorMessageResData = MutableLiveData<Int?>()
    /**
     * Carries the success flag passed to finish.
     */
    private val finishedData = SingleLiveEvent<Boolean>()

    //dependencies:
    internal val eventContext: AppDatabase
    internal val eldState: EldState
    private val autoAgentController: AutoAgentController
    private val vehicleInfoProvider: ConnectedVehicleInfoProvider
    private val locationService: ReactiveLocationService
    internal val driverManager: DriverManager
    private val eventFactory: EventBuilderManager
    /**
     * Read once at construction. When it is null, init skips all subscriptions and finishes
     * immediately.
     */
    internal val currentDriver: DriverInCompanyWithInfo?

    //business logic:
    private var selectedDutyStatus: Int? = null
    /**
     * Together with selectedDutyStatus, holds the user's pick. Both are null after selectStatus
     * receives a duty code it does not know.
     */
    private var selectedSpecialStatus: Int? = null
    /**
     * Recomputed on every refreshLocation call; canEditLocation also requires a pending status
     * change.
     */
    private var manualLocationAllowed = false
    /**
     * This flag and locationOverridden are set from outside, and either one stops refreshLocation
     * from doing anything.
     */
    private var locationLocked = false
    private var locationOverridden = false

    //disposables:
    private val disposables = CompositeDisposable()

    /**
     * Every dependency comes from the AppComponents singleton and is assigned before the driver
     * lookup and the subscriptions that use it.
     */
    init {
        val container = AppComponents.getInstance()

        eventContext = container.database
        eldState = container.eldState
        autoAgentController = container.autoAgentController
        vehicleInfoProvider = container.connectedVehicleInfoProvider
        locationService = container.reactiveLocationService
        driverManager = container.driverManager
        eventFactory = container.reportManager

        currentDriver = driverManager.currentDriver()

        if (currentDriver != null) {
            canEditLogData.setValue(driverManager.canEditLog(currentDriver))

            // Observed on the main thread because LiveData.setValue must be called there.
            disposables.add(
                driverManager.observeDriverStatus(currentDriver.infoId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this::onDutyStatusUpdated,
                        this::logUnhandledError
                    )
            )

            // doOnSubscribe runs a refresh as soon as the subscription starts, so field state is
            // computed before the first emission. Emitted values are ignored, because
            // refreshLocation reads lastKnownLocation itself.
            disposables.add(
                locationService.locationStream
                    .doOnSubscribe { refreshLocation() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ refreshLocation() }) { e -> Logger.exception("ChangeStatusViewModel", e) }
            )
        } else {
            // Finishing with false leaves the driver manager's status-change-required flag
            // untouched.
            finish(false)
        }
    }

    /**
     * Both values are LiveData writes, so this method runs on the main thread, as the observeOn
     * call in init arranges.
     */
    private fun onDutyStatusUpdated(status: DutyStatus) {
        val dutyStatusCode = status.dutyStatus
        val specialStatusCode = status.specialStatus

        // A null special status is stored as 0, so it compares equal to a selection with no
        // special status.
        setCurrentStatuses(dutyStatusCode, specialStatusCode ?: 0)

        // Runs only while no change is pending, so later emissions do not overwrite a selection
        // the user made. For example, initialDutyStatus 2 with no initial special status and an
        // observed special status of 1 gives the selection (2, 1). With no initial duty status and
        // a null observed duty, nothing is selected.
        if (!hasStatusChange) {
            val selection: DutyStatusData? = if (initialDutyStatus != null)
                DutyStatusData(initialDutyStatus, initialSpecialStatus ?: specialStatusCode ?: 0)
            else
                dutyStatusCode?.let {
                    DutyStatusData(
                        it,
                        initialSpecialStatus ?: specialStatusCode ?: 0
                    )
                }

            if (selection != null) {
                dutyStatusSelectionData.setValue(selection)

                selectedDutyStatus = selection.dutyStatus
                selectedSpecialStatus = selection.specialStatus

                updateStatusChanged(selectedDutyStatus, selectedSpecialStatus)
            }
        }

        // The !! relies on this subscription existing only when currentDriver is non-null. Yard
        // move also stays enabled while the driver is currently in duty 4 with special status 2.
        val yardMoveEnabled = (currentDriver!!.driverInCompany?.isYardMovesAuthorized ?: false) ||
                (dutyStatusCode == 4 && specialStatusCode == 2)

        // Personal conveyance is likewise enabled while the driver is currently in duty 1 with
        // special status 1.
        val personalConveyanceEnabled = (currentDriver.driverInCompany?.isPersonalUseAuthorized ?: false) ||
                (dutyStatusCode == 1 && specialStatusCode == 1)

        setYardMoveEnabled(yardMoveEnabled)
        setPersonalConveyanceEnabled(personalConveyanceEnabled)
    }

    private fun setCurrentStatuses(currentDutyStatus: Int?, currentSpecialStatus: Int?) {
        currentDutyStatusData.setValue(currentDutyStatus)
        currentSpecialStatusData.setValue(currentSpecialStatus)
    }

    private val currentDutyStatusValue: Int?
        get() = currentDutyStatusData.value

    private val currentSpecialStatusValue: Int?
        get() = currentSpecialStatusData.value

    /**
     * True only for a non-zero selected special status that differs from the current one. Current
     * 0 with selected 1 gives true; selected 0 gives false even when the current value is 1.
     */
    internal val isSpecialStatusChanged: Boolean
        get() {
            val currentSpecialStatus: Int? = currentSpecialStatusValue
            return selectedSpecialStatus != null && selectedSpecialStatus != 0 &&
                    currentSpecialStatus != selectedSpecialStatus
        }

    private val hasStatusChange: Boolean
        get() {
            val result = statusChangedData.value
            return result != null && result
        }

    /**
     * Location text is editable only when manual entry is allowed and the selection differs from
     * the current status.
     */
    private val canEditLocation: Boolean
        get() = manualLocationAllowed && hasStatusChange

    fun setLocationLocked(locked: Boolean) {
        locationLocked = locked
    }

    /**
     * Auto-fill stops once the location field holds any text, so typed or filled text is not
     * replaced.
     */
    private val canRefreshLocation: Boolean
        get() = locationDescriptionFieldGroup.getText().isEmpty() && !locationLocked && !locationOverridden

    fun setLocationOverridden(locationOverridden: Boolean) {
        this.locationOverridden = locationOverridden
    }

    /**
     * Compares both codes with the current values. Current (1, 0) and selected (1, 1) gives true;
     * current (1, 0) and selected (1, 0) gives false.
     */
    private fun updateStatusChanged(dutyStatus: Int?, newSpecialStatus: Int?) {
        statusChangedData.setValue(
            dutyStatus != currentDutyStatusValue || newSpecialStatus != currentSpecialStatusValue
        )
    }

    fun selectStatus(dutyStatus: Int?, specialStatus: Int?) {
        errorMessageResData.setValue(null)
        // The changed flag is computed from the arguments as given, with a null special status
        // treated as 0, before the mapping below.
        updateStatusChanged(dutyStatus, specialStatus ?: 0)

        // Special status 1 is kept only with duty 1, and special status 2 only with duty 4; every
        // other allowed duty gets 0. An unknown duty code clears both selected values.
        val selection = when (dutyStatus) {
            1 -> if (specialStatus == 1) DutyStatusData(1, 1) else DutyStatusData(1, 0)
            2 -> DutyStatusData(2, 0)
            4 -> if (specialStatus == 2) DutyStatusData(4, 2) else DutyStatusData(4, 0)
            3 -> DutyStatusData(3, 0)
            else -> null
        }

        this.selectedDutyStatus = if (selection != null) selection.dutyStatus else null
        this.selectedSpecialStatus = if (selection != null) selection.specialStatus else null

        // The comment field is enabled for any pending change; the location field also needs
        // manualLocationAllowed.
        this.commentFieldGroup.setEnabled(hasStatusChange)
        this.locationDescriptionFieldGroup.setEnabled(this.canEditLocation)
    }

    /**
     * If location setup is required, isLocationAvailable publishes the GPS state through
     * locationError and the field is left unchanged.
     */
    fun fillLocationDescription() {
        if (isLocationAvailable()) {
            val locationDescription = locationService.lastKnownLocation?.logInfo
            if (locationDescription != null) {
                locationDescriptionFieldGroup.setText(locationDescription.format(driverManager.measurementSystem))
            }
        }
    }

    /**
     * Besides updating locationText, each call decides whether manual location entry is allowed
     * and re-enables the location field to match.
     */
    private fun refreshLocation() {
        if (!canRefreshLocation) {
            return
        }

        val lastLocation = locationService.lastKnownLocation
        val locationEventDescription: String? =
            lastLocation?.logInfo?.format(driverManager.measurementSystem)
        if (locationEventDescription != null && !locationEventDescription.isBlank()) {
            locationTextData.setValue(locationEventDescription)
        }

        val evaluation = LocationFormatter.format(
            eldState,
            autoAgentController.hasVehicleData(),
            vehicleInfoProvider.currentState()?.location,
            false,
            driverManager.measurementSystem
        )
        val agentActive = autoAgentController.hasVehicleData()
        // A missing distance counts as Int.MAX_VALUE, so it never passes. A distance of 3 with a
        // description passes; a distance of 7 does not.
        val withinDistance = (evaluation.distanceUsa ?: Int.MAX_VALUE) <= MAX_LOCATION_DISTANCE_MILES &&
                evaluation.locationDescription != null
        val accurate = lastLocation?.logInfo != null
        // Manual entry is only needed when the agent can't supply a usable location
        manualLocationAllowed = !(agentActive && (withinDistance || accurate))
        // Recomputed here because manualLocationAllowed may have just changed.
        locationDescriptionFieldGroup.setEnabled(canEditLocation)
    }

    /**
     * Selection, current status and field text are captured before the coroutine starts, and this
     * run uses only those captured values.
     */
    fun createEvents() {
        if (currentDriver == null) {
            Logger.info("ChangeStatusViewModel", "Driver is not defined")
            finish(true)
            return
        }

        val companyId = eldState.companyId
        if (companyId == null) {
            Logger.info("ChangeStatusViewModel", "Company is not defined")
            finish(true)
            return
        }

        val dutyStatus = selectedDutyStatus
        val specialStatus = selectedSpecialStatus ?: 0

        val currentSpecialStatus = currentSpecialStatusValue
        val currentDutyStatus = currentDutyStatusValue

        val locationDescription = locationDescriptionFieldGroup.getText()
        val comment = commentFieldGroup.getText()

        viewModelScope.launch {
            // The Canada check runs first, and each field is validated only if everything before
            // it passed.
            if (validateCanadaCondition(currentDriver, companyId) &&
                commentFieldGroup.validate(true) &&
                locationDescriptionFieldGroup.validate(true)
            ) {
                val eventsToCreate = ArrayList<EventRecordBuilder>()

                // Whether the location was missing is decided from the text captured before
                // launch.
                val isMissingEventDescription = TextUtils.isEmpty(locationDescription)

                lockInputs()

                // Every event built in this run shares this one timestamp.
                val eventTimestamp: Long = Clock.now()

                // Events are added in a fixed order: end the old special status, change the duty
                // status, start the new special status. Current (1, 1) to selected (4, 2) gives
                // SPECIAL_STATUS 0, CHANGE_STATUS 4, SPECIAL_STATUS 2. A null current special
                // status also passes both checks here.
                if (currentSpecialStatus != 0) {
                    if (currentSpecialStatus != specialStatus) {
                        addEventFor(
                            eventsToCreate,
                            currentDriver,
                            EventType.SPECIAL_STATUS,
                            0,
                            EventOrigin.DRIVER,
                            eventTimestamp,
                            comment,
                            locationDescription,
                            false,
                            false
                        )
                    }
                }

                if (dutyStatus != currentDutyStatus) {
                    if (dutyStatus != null) {
                        // Duty 3 is recorded with AUTOMATIC origin; every other duty is recorded
                        // with DRIVER origin.
                        val origin = if (dutyStatus == 3) EventOrigin.AUTOMATIC else EventOrigin.DRIVER
                        addEventFor(
                            eventsToCreate,
                            currentDriver,
                            EventType.CHANGE_STATUS,
                            dutyStatus,
                            origin,
                            eventTimestamp,
                            comment,
                            locationDescription,
                            false,
                            false
                        )
                    }
                }

                if (currentSpecialStatus != specialStatus) {
                    if (specialStatus != 0) {
                        addEventFor(
                            eventsToCreate,
                            currentDriver,
                            EventType.SPECIAL_STATUS,
                            specialStatus,
                            EventOrigin.DRIVER,
                            eventTimestamp,
                            comment,
                            locationDescription,
                            false,
                            false
                        )
                    }
                }

                // Without location text, nothing is saved here: inputs are unlocked and the list
                // is published for proceedCreateEvents to save later.
                if (isMissingEventDescription) {
                    unlockInputs()
                    createdEventsData.setValue(eventsToCreate)
                } else {
                    saveEvents(eventsToCreate, currentDriver)
                }
            }
        }
    }

    /**
     * True for duty 3 or 2, or for any special status that differs from the current one, including
     * a change back to 0.
     */
    private fun isEligibleForCanadaCheck(dutyStatus: Int?, specialStatus: Int?): Boolean {
        return ((dutyStatus == 3) ||
                (dutyStatus == 2) ||
                (specialStatus != currentSpecialStatusValue))
    }

    /**
     * Returns false after setting errorMessageRes when the change is refused. Drivers outside a
     * Canada operating zone always pass.
     */
    internal suspend fun validateCanadaCondition(
        driver: DriverInCompanyWithInfo, companyId: Long
    ): Boolean {
        if (!driver.info.operatingZone.isCanada()) {
            return true
        }

        val needValidation: Boolean = isEligibleForCanadaCheck(selectedDutyStatus, selectedSpecialStatus)

        // The vehicle must report CONNECTED only when the selection is eligible for the check.
        if (needValidation &&
            autoAgentController.getVehicleConnectionSubject().value != AutoAgentController.VehicleConnectionState.CONNECTED
        ) {
            errorMessageResData.setValue(R.string.change_status_error_ignition_off)
            return false
        }

        // Filled in with the vehicle's driven distance in meters
        val drivingDistanceMeters = AtomicReference<Double?>(0.0)
        // skipExceptions runs the closure that fills drivingDistanceMeters. If the value is never
        // updated it stays 0.0, and if it is null, 0.0 is used.
        skipExceptions(
            "ChangeStatusViewModel",
            block = ChangeStatusViewModelValidateCanadaConditionClosure2(driver, this, drivingDistanceMeters, companyId)
        )

        val drivingDistance: Double =
            DistanceConverter.convert(drivingDistanceMeters.get() ?: 0.0, MeasurementSystem.METRIC)
        // This distance rule applies whether or not needValidation was true. It rejects only
        // special status 1 with a converted distance above 75; 80 fails, while exactly 75 passes.
        if (selectedSpecialStatus != 1 || !(drivingDistance > 75.0)) {
            return true
        }
        errorMessageResData.setValue(R.string.change_status_error_personal_conveyance_invalid_distance)
        return false
    }

    /**
     * Both fields are disabled and the loading state is set until unlockInputs runs.
     */
    internal fun lockInputs() {
        commentFieldGroup.setEnabled(false)
        locationDescriptionFieldGroup.setEnabled(false)
        setLoading(true)
    }

    /**
     * The comment field is enabled unconditionally, but the location field only when
     * canEditLocation allows it.
     */
    internal fun unlockInputs() {
        commentFieldGroup.setEnabled(true)
        locationDescriptionFieldGroup.setEnabled(this.canEditLocation)
        setLoading(false)
    }

    private fun setPersonalConveyanceEnabled(enabled: Boolean) {
        personalConveyanceEnabledData.setValue(enabled)
    }

    private fun setYardMoveEnabled(enabled: Boolean) {
        yardMoveEnabledData.setValue(enabled)
    }

    /**
     * Only a successful finish clears the status-change-required flag. In both cases finished is
     * emitted first, then any pending driver action runs.
     */
    fun finish(success: Boolean) {
        if (success) {
            driverManager.setStatusChangeRequired(false)
        }
        finishedData.setValue(success)
        if (driverManager.hasPendingAction()) {
            driverManager.runPendingAction()
        }
    }

    /**
     * Besides returning false, publishes the GPS state when setup is required so it can be shown.
     */
    private fun isLocationAvailable(): Boolean {
        val gpsState: ReactiveLocationServiceState = locationService.gpsState
        if (gpsState.isLocationSetupRequired) {
            locationErrorData.setValue(gpsState)
            return false
        }
        return true
    }

    /**
     * Saves a list built by createEvents. With no driver or an empty list, it finishes with true
     * without saving.
     */
    fun proceedCreateEvents(events: List<EventRecordBuilder>) {
        Logger.info(
            "ChangeStatusViewModel",
            "Proceed with creation of events without location"
        )

        if (currentDriver == null) {
            Logger.info("ChangeStatusViewModel", "Driver is not defined on finishing saving")
            finish(true)
            return
        }

        if (events.isEmpty()) {
            Logger.warn("ChangeStatusViewModel", "There are no events to save")
            finish(true)
            return
        }

        lockInputs()

        viewModelScope.launch {
            saveEvents(events, currentDriver)
        }
    }

    /**
     * Builds one event, appends it to list, and then sets its location status from the text.
     */
    internal fun addEventFor(
        list: MutableList<EventRecordBuilder>,
        driver: DriverInCompanyWithInfo,
        eventType: EventType,
        eventValue: Int,
        origin: EventOrigin,
        timeNow: Long,
        comment: String,
        location: String,
        annotatePersonalConveyance: Boolean,
        annotateYardMove: Boolean
    ) {
        val event = eventFactory.createEvent(eventType, eventValue, origin, driver)
            .setComment(comment)

        // The time is set before the location status is read, so the status reflects the event at
        // that time: the refresh takes the connected vehicle's location (automatic, with the
        // phone's coordinates) as it is now.
        event.setDateTime(timeNow)
        event.refresh(
            LogFormatter.isDriverActive(driverManager, driver.infoId),
            LogFormatter.isDriverJumpedOut(eldState, driverManager, driver.infoId)
        )

        // The list holds the builder reference, so the location status set below applies to the
        // added event.
        list.add(event)

        // MALFUNCTION is kept as is. Otherwise, empty text gives ERROR, AUTOMATIC is kept, and
        // anything else becomes MANUAL. A null status with non-empty text starts as ERROR and ends
        // as MANUAL.
        var locationStatus = event.locationStatus ?: EventLocationStatusCode.ERROR
        if (!locationStatus.equals(EventLocationStatusCode.MALFUNCTION)) {
            locationStatus =
                if (TextUtils.isEmpty(location))
                    EventLocationStatusCode.ERROR
                else if (locationStatus.equals(EventLocationStatusCode.AUTOMATIC)) locationStatus
                else
                    EventLocationStatusCode.MANUAL
        }

        event.setLocationStatus(locationStatus, location)
    }

    /**
     * Every builder is built and logged before anything is written, so a failing build stops the
     * run before any write.
     */
    internal suspend fun saveEvents(
        list: List<EventRecordBuilder>,
        driver: DriverInCompanyWithInfo
    ) {
        val records = ArrayList<Event2>()
        for (event in list) {
            val record = event.build()
            records.add(record)
            Logger.info(
                "ChangeStatusViewModel",
                "Ready to save event with type %s, code %s, timestamp %s, sequenceId %s",
                record.type,
                record.code,
                record.datetime,
                record.sequenceId
            )
        }

        try {
            lockInputs()
            // await suspends until the Rx write finishes, and it throws if the write fails.
            EventWriter.createRealtimeEvents(
                eventContext,
                eldState,
                eventFactory,
                records,
                driver.infoId
            ).await()
            // The driver's duty status is read again from the saved events.
            driverManager.refreshDriverStatus(driver.infoId)
            // Reached only after the write and the status refresh complete. It passes false, so
            // the status-change-required flag stays as it is.
            finish(false)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine can stop. Other errors are only logged,
            // and the screen stays open.
            if (e is CancellationException) {
                throw e
            }
            Logger.error("ChangeStatusViewModel", "Change status error", e)
        } finally {
            // Runs after success, failure and cancellation alike, so the inputs never stay locked.
            unlockInputs()
        }
    }

    private fun logUnhandledError(e: Throwable) {
        Logger.unhandled(e)
    }

    /**
     * Empty text passes. Other text must have a length within the inclusive limits; with a minimum
     * of 5, "abc" fails. The error is returned as a function of Context so the message is built
     * only when shown.
     */
    private class OptionalLengthValidator : InputValidator {
        override fun isRequired(): Boolean =
            false

        override fun validate(text: String): ((Context) -> String)? {
            val maxLength = FieldLengthLimits.instance().locationMaxLength
            val minLength = FieldLengthLimits.instance().locationMinLength
            if (text.isEmpty()) {
                return null
            }

            if (text.length >= minLength && text.length <= maxLength) {
                return null
            }

            return { context: Context ->
                context.getString(
                    R.string.edit_log_entry_location_input_error_message,
                    minLength,
                    maxLength
                )
            }
        }
    }

    /**
     * An inner class, so it can read isSpecialStatusChanged and choose the required limits when a
     * new special status is selected.
     */
    private inner class CommentValidator : InputValidator {
        override fun isRequired(): Boolean =
            false

        override fun validate(text: String): ((Context) -> String)? {
            // Limits are checked on the trimmed text, so surrounding spaces do not count toward
            // length.
            val trimmedValue = text.trim()
            val specialStatusChanged: Boolean = isSpecialStatusChanged
            val maxLength = if (specialStatusChanged)
                FieldLengthLimits.instance().requiredCommentMaxLength
            else
                FieldLengthLimits.instance().optionalCommentMaxLength
            val minLength = if (specialStatusChanged)
                FieldLengthLimits.instance().requiredCommentMinLength
            else
                FieldLengthLimits.instance().optionalCommentMinLength
            // When a comment is required, empty text gets its own message. When it is not
            // required, empty text passes only if the optional minimum is zero or less.
            if (trimmedValue.isEmpty() && specialStatusChanged) {
                return { context: Context -> emptyMessage(context) }
            }

            if (trimmedValue.length >= minLength && trimmedValue.length <= maxLength) {
                return null
            }

            return { context: Context ->
                lengthMessage(
                    minLength,
                    maxLength,
                    context
                )
            }
        }

        private fun emptyMessage(context: Context): String {
            return context.getString(R.string.edit_log_entry_comments_empty_error_message)
        }

        private fun lengthMessage(minLength: Int, maxLength: Int, context: Context): String {
            return context.getString(
                R.string.edit_log_entry_comments_input_length_error_message,
                minLength,
                maxLength
            )
        }
    }

    val dutyStatusSelection: LiveData<DutyStatusData>
        get() = dutyStatusSelectionData

    val errorMessageRes: MutableLiveData<Int?>
        get() = errorMessageResData

    val createdEvents: ClearableLiveData<List<EventRecordBuilder>>
        get() = createdEventsData

    val statusChanged: LiveData<Boolean>
        get() = statusChangedData

    val canEditLog: LiveData<Boolean>
        get() = canEditLogData

    val personalConveyanceEnabled: LiveData<Boolean>
        get() = personalConveyanceEnabledData

    val yardMoveEnabled: LiveData<Boolean>
        get() = yardMoveEnabledData

    val currentDutyStatus: LiveData<Int?>
        get() = currentDutyStatusData

    val locationText: LiveData<String>
        get() = locationTextData

    val finished: LiveData<Boolean>
        get() = finishedData

    val commentField: ValidatorGroup
        get() = commentFieldGroup

    val locationDescriptionField: ValidatorGroup
        get() = locationDescriptionFieldGroup

    val locationError: ClearableLiveData<ReactiveLocationServiceState>
        get() = locationErrorData

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Chooses the metric description for METRIC and the other description for any other system.
     * The result can be null.
     */
    private fun LogInfoData.format(system: MeasurementSystem): String? =
        if (system == MeasurementSystem.METRIC) metricLocationDescription else locationDescription

    /**
     * The constant is compared with evaluation.distanceUsa in refreshLocation, and the comparison
     * is inclusive.
     */
    companion object {
        // A vehicle position further back than this no longer counts as the event's location.
        private const val MAX_LOCATION_DISTANCE_MILES = 5
    }
}
