/*
 * Backs a driver-information form in an invite flow, holding validated text fields, a
 * license-state picker, an operating-zone picker and separate USA and Canada hours-of-service rule
 * pickers. The constructor ids are the values the screen opens with; init seeds the fields from
 * them, loads the stored license state and the rule lists in coroutines, and presets the start
 * time to today's midnight. The screen observes the LiveData fields; onBackPressed compares the
 * current selections with the constructor values, and done validates everything before handing the
 * chosen zone, license state and start hour to a launched closure. Invitations for the company are
 * fetched separately and published through a single event.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.backpress.AppLogger
import app.backpress.NationalNumberHelper
import livedata.SingleLiveEvent
import canada.rules.CanadaCycleRule
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.hos.CanadaRulesChanger
import com.galdanor.eld.ui.common.hos.HosDisplayNames
import com.galdanor.eld.ui.common.hos.HosRulesChangerData
import com.galdanor.eld.ui.common.hos.UsaRulesChanger
import com.galdanor.eld.ui.settings.profile.edit.ProfileTextValidator
import com.galdanor.eld.ui.utils.OperatingZoneResources
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.eld.model.formatLicensingState
import dictionary.picker.DictionaryPickerPresenter
import time.Clock
import app.hos.usa.UsaCycleRule
import validation.LengthRangeValidator
import validation.PrintableCharsValidator
import validation.RegexValidator
import validation.RequiredFieldValidator

/**
 * A null id means no value was preset, and a non-null usaCycleRuleId makes USA the initial zone.
 */
class DriverInfoViewModel(
    internal val companyId: Long,
    internal val userId: Long,
    internal val usaCycleRuleId: Long?,
    internal val usaExemptionId: Long?,
    internal val usaShortHaulId: Long?,
    internal val canadaCycleRuleId: Long?,
    private val licenseNumber: String?,
    internal val licenseStateId: Long?
) : BaseViewModel() {
    internal val eldServer = AppComponents.getInstance().eldServer
    internal val application = AppComponents.getInstance().context
    internal val dataRepository = AppComponents.getInstance().database

    val unsavedDialogEvent = ClearableLiveData<Boolean>()
    val loadingState = ClearableLiveData<Boolean>()
    val canadaEnabled = ClearableLiveData<Boolean>()
    /**
     * Carries the old rule name and the newly picked item, so the screen can ask before a rule
     * other than the preset one is applied.
     */
    val usaCycleRuleSelection = ClearableLiveData<CycleRuleIsChangedDialogData>()
    val canadaCycleRuleSelection = ClearableLiveData<CycleRuleIsChangedDialogData>()
    val alertDialog = ClearableLiveData<Pair<String, String>>()
    val usaZoneSelected = MutableLiveData<Boolean>()
    val noChangesEvent = SingleLiveEvent<Boolean>()
    val confirmationEvent = SingleLiveEvent<Boolean>()
    val invitations = SingleLiveEvent<List<Invitation>>()

    val licenseNumberInput = FormField(listOf(
        PrintableCharsValidator(),
        LengthRangeValidator(2, 30, 2132018142, 2132018141)
    ))
    val secondaryNumberInput = FormField(listOf(
        PrintableCharsValidator(),
        LengthRangeValidator(2, 30, 2132018144, 2132018143)
    ))
    /**
     * Checks run in list order, and the regex admits at most 20 ASCII letters or digits.
     */
    val driverIdInput = FormField(listOf(
        PrintableCharsValidator(),
        RequiredFieldValidator(2132017887),
        RegexValidator("[a-zA-Z0-9]{0,20}", 2132018146)
    ))
    val licenseStateInput = FormField(listOf(RequiredFieldValidator(2132018150)))
    val phoneInput = FormField(listOf(ProfileTextValidator()))
    val operatingZoneInput = FormField()
    val usaCycleRuleInput = FormField()
    val usaSubCycleInput = FormField()
    val usaRestartInput = FormField()
    val canadaCycleRuleInput = FormField()
    val canadaRestartInput = FormField()

    val startTimePicker = DateTimePickerData(0, listOf(PrintableCharsValidator()), listOf(PrintableCharsValidator()))
    val licenseStatePicker: DictionaryPickerPresenter = DriverInfoViewModelLicenseStatePickerClosure(this)
    val ozPicker: DictionaryPickerPresenter = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            // Lists every OperatingZone under its resource name, in the order given by
            // OzItemComparator.
            val items = OperatingZone.values().map { DictionaryItem(it.id, application.getString(OperatingZoneResources.getZoneName(it))) }.sortedWith(OzItemComparator())
            publishSingleSection(items)
        }

        override fun onItemSelected(item: DictionaryItem) {
            // An id that matches no zone gives null, so neither branch below runs and done() later
            // refuses to proceed.
            val newZone = findZone(item.id)
            // Moving between USA and Canada resets the rules of the zone being entered and reloads them
            if (selectedOperatingZone?.isUsa() == true && newZone?.isCanada() == true) {
                canadaRulesChanger.reset()
                viewModelScope.launch(block = DriverInfoViewModelOzPickerOnItemSelectedClosure1x1(this@DriverInfoViewModel))
            } else if (selectedOperatingZone?.isCanada() == true && newZone?.isUsa() == true) {
                usaRulesChanger.clearRules()
                viewModelScope.launch(block = DriverInfoViewModelOzPickerOnItemSelectedClosure1x2(this@DriverInfoViewModel))
            }
            // Assigned only after the branches, because they compare against the zone that was
            // selected before this pick.
            selectedOperatingZone = newZone
            // Decides whether isFormValid checks the USA or the Canada rules.
            usaZoneSelected.value = selectedOperatingZone?.isUsa()
        }
    }

    /**
     * The first lambda keeps selectedUsaCycleRule in step with the changer. The second handles a
     * pick: a rule different from usaCycleRuleId, or any rule when none was preset, raises the
     * confirmation dialog, while the preset rule is applied at once. It always returns true.
     */
    val usaRulesChanger = UsaRulesChanger(viewModelScope,
        HosRulesChangerData(usaCycleRuleInput),
        HosRulesChangerData(usaSubCycleInput),
        HosRulesChangerData(usaRestartInput),
        { selectedUsaCycleRule = it }) { item: UsaCycleRule ->
        val instanceItem = DictionaryItem(item.id, HosDisplayNames.getDisplayName(item))
        if (usaCycleRuleId == null || item.id != usaCycleRuleId) {
            val usaRule = selectedUsaCycleRule
            // Before any USA rule is chosen, for example right after leaving a Canadian zone, the
            // old name comes from the Canadian rule.
            val oldRuleName = if (usaRule != null) HosDisplayNames.getDisplayName(usaRule) else HosDisplayNames.getDisplayName(selectedCanadaCycleRule)
            usaCycleRuleSelection.value = CycleRuleIsChangedDialogData(oldRuleName, instanceItem)
        } else {
            selectUsaCycleRule(instanceItem)
        }
        true
    }

    /**
     * Property initializers run in declaration order, so the changer above must not call its
     * setter while it is being built, or this null would overwrite the value.
     */
    private var selectedUsaCycleRule: UsaCycleRule? = null

    val canadaRulesChanger = CanadaRulesChanger(viewModelScope,
        HosRulesChangerData(canadaCycleRuleInput),
        HosRulesChangerData(canadaRestartInput),
        { selectedCanadaCycleRule = it }) { item: CanadaCycleRule ->
        val instanceItem = DictionaryItem(item.id, HosDisplayNames.getDisplayName(item))
        if (canadaCycleRuleId == null || item.id != canadaCycleRuleId) {
            val canadaRule = selectedCanadaCycleRule
            val oldRuleName = if (canadaRule != null) HosDisplayNames.getDisplayName(canadaRule) else HosDisplayNames.getDisplayName(selectedUsaCycleRule)
            canadaCycleRuleSelection.value = CycleRuleIsChangedDialogData(oldRuleName, instanceItem)
        } else {
            selectCanadaCycleRule(instanceItem)
        }
        true
    }

    private var selectedCanadaCycleRule: CanadaCycleRule? = null
    private val initialOperatingZone: OperatingZone
    /**
     * Null only after the zone picker reports an id that matches no zone.
     */
    internal var selectedOperatingZone: OperatingZone?

    internal fun findZone(id: Long?): OperatingZone? {
        // Linear scan, and a null id never matches.
        for (zone in OperatingZone.values()) {
            if (id != null && zone.id == id) {
                return zone
            }
        }
        return null
    }

    private fun getInitialOperatingZone(): OperatingZone {
        // With usaCycleRuleId = null and canadaCycleRuleId = 5 the form opens in CANADA_SOUTH.
        return if (usaCycleRuleId != null) OperatingZone.USA else OperatingZone.CANADA_SOUTH
    }

    /**
     * Writes the item into both the picker and its input field, and the changer callback calls it
     * directly when the preset rule is picked again.
     */
    fun selectCanadaCycleRule(item: DictionaryItem) {
        canadaRulesChanger.cycleRulePicker.setSelectedItem(item, canadaCycleRuleInput)
    }

    fun selectUsaCycleRule(item: DictionaryItem) {
        usaRulesChanger.cycleRulePicker.setSelectedItem(item, usaCycleRuleInput)
    }

    init {
        if (licenseStateId != null) {
            viewModelScope.launch {
                // The lookup runs inside skipExceptions with a tag and a message, and a missing
                // setting leaves the picker and field empty.
                skipExceptions("DriverInfoViewModel", "Could not get license state with id = $licenseStateId.") {
                    val status = dataRepository.settingDao().findSetting(licenseStateId)
                    if (status != null) {
                        licenseStatePicker.selectedItemId = status.id
                        licenseStateInput.setText(status.formatLicensingState(application))
                    }
                }
            }
        }

        initialOperatingZone = getInitialOperatingZone()
        selectedOperatingZone = initialOperatingZone
        // initialOperatingZone is non-null, so this block always runs.
        initialOperatingZone?.let {
            operatingZoneInput.setText(application.getString(OperatingZoneResources.getZoneName(it)))
            ozPicker.selectedItemId = it.id
            usaZoneSelected.value = it.isUsa()
        }

        viewModelScope.launch {
            // The USA rules load before the Canada rules in the same coroutine, and selectedRuleId
            // is set only after initRulesUi returns.
            usaRulesChanger.run {
                initRulesUi(usaCycleRuleId, usaExemptionId, usaShortHaulId)
                selectedRuleId = usaCycleRuleId
            }
            canadaRulesChanger.initRulesUi(canadaCycleRuleId)
        }

        // The driver id field starts from licenseNumber, while licenseNumberInput starts empty, so
        // isDataChanged treats any text there as an edit.
        driverIdInput.setText(licenseNumber)
        // The field starts with only the country code, and isDataChanged strips it with
        // toNationalNumber, so an untouched prefix does not count as a change.
        phoneInput.setText(NationalNumberHelper.countryCode())

        val currentDateCalendar = Calendar.getInstance().apply { timeInMillis = Clock.now() }
        // Keeps today's date and drops the time, so at 14:35 the picker shows 00:00 of the same
        // day.
        val midnight = Clock.toMillis(
            currentDateCalendar.get(Calendar.YEAR),
            currentDateCalendar.get(Calendar.MONTH),
            currentDateCalendar.get(Calendar.DAY_OF_MONTH),
            0, 0
        )
        startTimePicker.setSelectedTime(midnight)
    }

    // True when any field differs from the values the screen was opened with
    private fun isDataChanged() =
            licenseNumberInput.getText().isNotEmpty() ||
                    secondaryNumberInput.getText().isNotEmpty() ||
                    (licenseNumber ?: "") != driverIdInput.getText() ||
                    licenseStateId != licenseStatePicker.selectedItemId ||
                    NationalNumberHelper.toNationalNumber(phoneInput.getText()).isNotEmpty() ||
                    initialOperatingZone.id != ozPicker.selectedItemId ||
                    usaCycleRuleId != usaRulesChanger.cycleRulePicker.selectedItemId ||
                    usaExemptionId != usaRulesChanger.cargoTypePicker.selectedItemId ||
                    usaShortHaulId != usaRulesChanger.restartPicker.selectedItemId ||
                    canadaCycleRuleId != canadaRulesChanger.cycleRulePicker.selectedItemId

    // Validates every field, then the rules of the selected zone
    private fun isFormValid() =
            licenseNumberInput.validate(true) and
                    /**
                     * The infix and does not short-circuit, so every field runs its validation and
                     * can show its own error even after an earlier one fails.
                     */
                    secondaryNumberInput.validate(true) and
                    driverIdInput.validate(true) and
                    licenseStateInput.validate(true) and
                    phoneInput.validate(true) and
                    /**
                     * Only the selected zone's rules are checked, with canChangeCycleRule standing
                     * in for full validation on the Canada side.
                     */
                    if (usaZoneSelected.value == true) usaRulesChanger.isRulesValid() else canadaRulesChanger.canChangeCycleRule()

    fun updateInvitations() {
        // Loading is switched on before the call, and the finally block switches it off on
        // success, on error and on cancellation.
        viewModelScope.launch {
            try {
                setLoading(true)
                val list = eldServer.fleetApi.getInvitations(companyId).await()
                invitations.value = list
            } catch (e: Throwable) {
                // kotlinx coroutines' CancellationException aliases this Java class, so a
                // cancelled scope is rethrown instead of being logged and shown as an error.
                if (e is CancellationException) throw e
                AppLogger.getInstance().error("DriverInfoViewModel", "Get invitations error", e)
                setError(e)
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Asks to confirm leaving when something was edited, otherwise reports that nothing changed.
     */
    fun onBackPressed() {
        if (isDataChanged()) {
            unsavedDialogEvent.value = true
        } else {
            noChangesEvent.value = true
        }
    }

    fun done() {
        // This local shadows the constructor parameter, so the id sent is the picker's current
        // selection.
        val licenseStateId = licenseStatePicker.selectedItemId
        val zone = selectedOperatingZone
        // isFormValid runs first, so field errors appear even when the license state or zone is
        // missing, and an invalid form makes done() return without any event.
        if (isFormValid() && licenseStateId != null && zone != null) {
            val cal = Clock.toCalendar(startTimePicker.getSelectedTimeMillis())
            // Only the hour of the picked time is passed on, so the default midnight gives 0.
            val startHour = cal[Calendar.HOUR_OF_DAY]
            viewModelScope.launch(block = DriverInfoViewModelDoneClosure(zone, this, licenseStateId, startHour))
        }
    }

    /** Asks to close the flow after a failed registration (an account with this email exists). */
    val closeDialog = ClearableLiveData<Boolean>()

    // Names the screen reads.
    val requiredFieldInput: FormField
        get() = licenseStateInput

    /**
     * Returns phoneInput itself, so text and errors are shared with it.
     */
    val languageInput: FormField
        get() = phoneInput

    val operatingZonePicker: DictionaryPickerPresenter
        get() = ozPicker

    /**
     * Same coroutine and events as updateInvitations.
     */
    fun loadInvitations() = updateInvitations()

    fun onDone() = done()
}
