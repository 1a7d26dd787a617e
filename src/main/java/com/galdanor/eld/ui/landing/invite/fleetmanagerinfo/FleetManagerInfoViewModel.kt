/*
 * Backs a form for inviting a fleet manager or editing an existing one, keyed by accountId. The
 * constructor copies an initial FleetManagerInfo into form fields, two address selectors, a
 * time-zone picker and USA and Canada rule changers, then applies each country's active state
 * inside a coroutine. Country state flows through updatePrimaryStatus and updateSecondaryStatus,
 * which enable, lock or clear the matching fields depending on whether the snapshot already has an
 * id. submit compares the form with that snapshot and asks to discard or navigates. onNext
 * validates, sends an invite or update to the fleet API, and stores the server reply back as the
 * new snapshot.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.objectutils.entity.invite.Address
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.hos.CanadaRulesChanger
import com.galdanor.eld.ui.common.hos.HosRulesChangerData
import com.galdanor.eld.ui.common.hos.UsaRulesChanger
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoData
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.AddressData
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.AddressViewModelBase
import com.galdanor.eld.ui.settings.profile.edit.ProfileTextValidator
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import database.AppDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import dictionary.picker.DictionaryPickerPresenter
import app.backpress.AppLogger
import app.backpress.NationalNumberHelper
import livedata.SingleLiveEvent
import validation.FormatValidator
import validation.IntegerRangeValidator
import validation.LengthRangeValidator
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator

/**
 * accountId is passed to both the invite and the update call. initRepliesTo is kept unchanged in
 * repliesTo as the baseline for change detection. initData becomes the first fleetManagerInfo
 * snapshot.
 */
class FleetManagerInfoViewModel(
    internal val accountId: Long,
    initRepliesTo: String,
    initData: FleetManagerInfo
) : BaseViewModel() {
    internal val eldServer: EldServer
    internal val database: AppDatabase
    internal val application: Application
    /**
     * Holds the manager id. Null means no manager exists yet, so onNext invites instead of
     * updating and validateForm also checks the time zone.
     */
    val fleetManagerIdData: MutableLiveData<Long?>
    /**
     * Starts at false because toggleExpanded does nothing while the value is null.
     */
    val isExpanded = MutableLiveData<Boolean?>(false)
    val phone = MutableLiveData<String?>()
    val showDiscardEvent: ClearableLiveData<Boolean?> = ClearableLiveData<Boolean?>()
    val showRetryEvent: ClearableLiveData<Boolean?> = ClearableLiveData<Boolean?>()
    val showNextEvent: ClearableLiveData<Boolean?> = ClearableLiveData<Boolean?>()
    val showBackEvent: ClearableLiveData<Boolean?> = ClearableLiveData<Boolean?>()
    val accountExistsEvent = ClearableLiveData<Boolean?>()

    // Set to true when neither USA nor Canada operation is selected
    val canProceed: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    /**
     * Holds the USA state, and secondaryStatus holds the Canada state. Each is rebuilt by its
     * update method from the active flag plus whether the snapshot has an id.
     */
    val primaryStatus = MutableLiveData<FleetManagerStatus>()
    val secondaryStatus = MutableLiveData<FleetManagerStatus>()
    val isAddressSame = MutableLiveData<Boolean>()
    val navigateEvent: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()
    val driverInfoEvent: SingleLiveEvent<DriverInfoData?> = SingleLiveEvent<DriverInfoData?>()
    val hasValidationError: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val repliesTo: String
    val nameField: FormField
    val emailField: FormField
    val phoneField: FormField
    val repliesToField: FormField
    val passwordField: FormField
    val timeZoneField: FormField
    val addressField: FormField
    val secondaryAddressField: FormField
    val primaryNameField: FormField
    val secondaryNameField: FormField
    val usaPrimaryRuleField: FormField
    val usaSecondaryRuleField: FormField
    val usaTertiaryRuleField: FormField
    val canadaPrimaryRuleField: FormField
    val canadaSecondaryRuleField: FormField

    val usaRulesChanger: UsaRulesChanger
    val canadaRulesChanger: CanadaRulesChanger
    val timeZonePicker: DictionaryPickerPresenter
    val primaryAddressSelector: AddressViewModelBase
    val secondaryAddressSelector: AddressViewModelBase
    /**
     * Holds the last loaded or saved data. hasUnsavedChanges compares the form against it and
     * applyFieldState reads stored values from it. After construction only applyInfo replaces it.
     */
    internal var fleetManagerInfo: FleetManagerInfo
        private set

    /**
     * Yields the primaryNameField text only while the USA status is active. An inactive or unset
     * section therefore contributes null both to the request and to change detection.
     */
    internal val primaryName: String?
        get() {
            val primaryStatus = primaryStatus.getValue()
            return if (primaryStatus != null && primaryStatus.active) primaryNameField.getValue() else null
        }

    /**
     * Follows the same rule as primaryName for the Canada side: the secondaryNameField text while
     * its status is active, otherwise null.
     */
    internal val secondaryEmail: String?
        get() {
            val secondaryStatus = secondaryStatus.getValue()
            return if (secondaryStatus != null && secondaryStatus.active) secondaryNameField.getValue() else null
        }

    init {
        this.repliesTo = initRepliesTo
        this.fleetManagerInfo = initData

        // The server, database and context come from the shared AppComponents instance rather than
        // from constructor parameters.
        val appComponents = AppComponents.getInstance()
        database = appComponents.database
        eldServer = appComponents.eldServer
        application = appComponents.context

        fleetManagerIdData = MutableLiveData<Long?>()

        // Each FormField runs its validator list when validate is called. The five rule fields
        // further down get no validators at all.
        nameField = FormField(listOf(PrintableCharsValidator(), LengthRangeValidator(2, 30, 2132018175, 2132018174)))
        emailField =
            FormField(listOf(PrintableCharsValidator(), LengthRangeValidator(2, 30, 2132018181, 2132018180)))
        phoneField = FormField(listOf(PrintableCharsValidator(), LengthRangeValidator(4, 120, 2132018162, 2132018161)))
        repliesToField = FormField(listOf(FormatValidator()))
        passwordField = FormField(listOf(ProfileTextValidator()))
        timeZoneField = FormField(listOf(RequiredFieldValidator(2132018192)))
        addressField = FormField(listOf(PrintableCharsValidator(), RequiredFieldValidator(2132018177)))
        secondaryAddressField = FormField(listOf(PrintableCharsValidator(), RequiredFieldValidator(2132018157)))

        primaryNameField = FormField(listOf(PrintableCharsValidator(), RequiredFieldValidator(2132018197)))
        secondaryNameField = FormField(listOf(PrintableCharsValidator(), IntegerRangeValidator(2132018167)))

        usaPrimaryRuleField = FormField()
        usaSecondaryRuleField = FormField()
        usaTertiaryRuleField = FormField()

        canadaPrimaryRuleField = FormField()
        canadaSecondaryRuleField = FormField()

        // Only the first rule field of each changer uses the default HosRulesChangerData flag; the
        // later ones pass false.
        usaRulesChanger =
            UsaRulesChanger(
                viewModelScope,
                HosRulesChangerData(usaPrimaryRuleField),
                HosRulesChangerData(usaSecondaryRuleField, false),
                HosRulesChangerData(usaTertiaryRuleField, false)
            )

        canadaRulesChanger =
            CanadaRulesChanger(viewModelScope, HosRulesChangerData(canadaPrimaryRuleField), HosRulesChangerData(canadaSecondaryRuleField, false))

        timeZonePicker = FleetManagerInfoViewModelTimeZonePickerClosure(this)

        primaryAddressSelector =
            object : AddressViewModelBase() {
                // Formats street, city, state description and zip through a string resource into
                // addressField, so the field's validators check the formatted text.
                override fun onAddressData(data: AddressData) {
                    val address = data.address
                    addressField.setValue(
                        application.getString(2132017348, address.address, address.city, data.stateDesc, address.zipCode)
                    )
                }
            }

        secondaryAddressSelector =
            object : AddressViewModelBase() {
                // Same formatting as the primary selector, written into secondaryAddressField.
                override fun onAddressData(data: AddressData) {
                    val address = data.address
                    secondaryAddressField.setValue(
                        application.getString(2132017348, address.address, address.city, data.stateDesc, address.zipCode)
                    )
                }
            }

        // Seeding runs only after every field and selector exists, because the setters and
        // selectors below touch them.
        fleetManagerIdData.setValue(fleetManagerInfo.id)

        nameField.setValue(fleetManagerInfo.firstName)
        emailField.setValue(fleetManagerInfo.lastName)

        phoneField.setValue(fleetManagerInfo.carrierName)

        repliesToField.setValue(initRepliesTo)

        primaryAddressSelector.selectedAddress = fleetManagerInfo.homeTerminalAddress
        secondaryAddressSelector.selectedAddress = fleetManagerInfo.principalBusinessAddress

        isAddressSame.setValue(fleetManagerInfo.useHomeAddressAsPrincipalAddress)
        // A null or empty stored phone is replaced by the default prefix from
        // NationalNumberHelper.
        phone.setValue(if (fleetManagerInfo.phone.isNullOrEmpty()) NationalNumberHelper.defaultPhonePrefix() else fleetManagerInfo.phone)

        timeZonePicker.selectedItemId = fleetManagerInfo.homeTerminalTimeZone

        // Inside the coroutine, each country's status is applied only after its rules changer has
        // been initialised with the stored rule ids. The final closure runs through skipExceptions
        // with a log tag and message.
        viewModelScope.launch {
            primaryNameField.setValue(fleetManagerInfo.carrierUsdot)
            usaRulesChanger.initRulesUi(fleetManagerInfo.usaCycleRuleId, fleetManagerInfo.usaCargoTypeId, fleetManagerInfo.usaRestartRuleId)

            secondaryNameField.setValue(fleetManagerInfo.carrierCvor)
            canadaRulesChanger.initRulesUi(fleetManagerInfo.canadaCycleRuleId)

            updatePrimaryStatus(fleetManagerInfo.operatingInUsa)
            updateSecondaryStatus(fleetManagerInfo.operatingInCanada)

            skipExceptions(
                "FleetManagerInfoViewModel",
                "Could not get state abbreviation.",
                FleetManagerInfoViewModelClosure1x1(this@FleetManagerInfoViewModel)
            )
        }
    }

    /**
     * Returns true when any form value differs from fleetManagerInfo. A country block also counts
     * as changed while its status is still null. Stored nullable strings go through orEmpty. For
     * example, a null carrierUsdot and an inactive USA section (primaryName null) both become ""
     * and count as equal.
     */
    private fun hasUnsavedChanges(): Boolean {
        val primaryStatus = primaryStatus.getValue()
        val usaChanges =
            (primaryStatus == null) ||
                fleetManagerInfo.operatingInUsa != primaryStatus.active ||
                fleetManagerInfo.carrierUsdot.orEmpty() != primaryName.orEmpty() ||
                fleetManagerInfo.usaCycleRuleId != usaRulesChanger.cycleRulePicker.selectedItemId ||
                fleetManagerInfo.usaCargoTypeId != usaRulesChanger.cargoTypePicker.selectedItemId ||
                fleetManagerInfo.usaRestartRuleId != usaRulesChanger.restartPicker.selectedItemId

        val secondaryStatus = secondaryStatus.getValue()
        val canadaChanges =
            (secondaryStatus == null) ||
                fleetManagerInfo.operatingInCanada != secondaryStatus.active ||
                fleetManagerInfo.carrierCvor.orEmpty() != secondaryEmail.orEmpty() ||
                fleetManagerInfo.canadaCycleRuleId != canadaRulesChanger.cycleRulePicker.selectedItemId

        // The stored phone is compared with passwordField's value after
        // NationalNumberHelper.toNationalNumber, not with the phone LiveData.
        return !(fleetManagerInfo.firstName.orEmpty() == nameField.getValue() &&
            fleetManagerInfo.lastName.orEmpty() == emailField.getValue() &&
            fleetManagerInfo.carrierName.orEmpty() == phoneField.getValue() &&
            repliesTo == repliesToField.getValue() &&
            fleetManagerInfo.phone.orEmpty() == NationalNumberHelper.toNationalNumber(passwordField.getValue()) &&
            fleetManagerInfo.homeTerminalTimeZone == timeZonePicker.selectedItemId &&
            fleetManagerInfo.homeTerminalAddress == primaryAddressSelector.selectedAddress &&
            fleetManagerInfo.useHomeAddressAsPrincipalAddress == isAddressSame.getValue() &&
            fleetManagerInfo.principalBusinessAddress == secondaryAddressSelector.selectedAddress &&
            !usaChanges &&
            !canadaChanges)
    }

    /**
     * A non-null id marks a manager that the server has already returned.
     */
    private fun hasFleetManagerInfo(): Boolean {
        return fleetManagerInfo.id != null
    }

    /**
     * For an existing manager the field always ends up disabled. An empty stored value sets an
     * error message; otherwise the stored value goes through setFieldState. For a new manager the
     * field is passed through setFieldState with null and is enabled only when its section is
     * active.
     */
    private fun applyFieldState(
        enabled: Boolean,
        field: FormField,
        value: String?
    ) {
        if (hasFleetManagerInfo()) {
            if (value.isNullOrEmpty()) {
                field.setError { it.getString(2132017462) }
            } else {
                setFieldState(enabled, field, value)
            }
            field.setEnabled(false)
        } else {
            setFieldState(enabled, field, null)
            field.setEnabled(enabled)
        }
    }

    /**
     * Rebuilds the Canada status, applies the stored carrierCvor to secondaryNameField, and
     * enables or clears canadaPrimaryRuleField. canadaSecondaryRuleField is left untouched here.
     */
    internal fun updateSecondaryStatus(active: Boolean) {
        secondaryStatus.setValue(FleetManagerStatus(active, hasFleetManagerInfo()))
        applyFieldState(active, secondaryNameField, fleetManagerInfo.carrierCvor)
        setFieldState(active, canadaPrimaryRuleField, null)
    }

    /**
     * The USA counterpart uses carrierUsdot and primaryNameField and toggles the first two USA
     * rule fields. usaTertiaryRuleField is left untouched.
     */
    internal fun updatePrimaryStatus(active: Boolean) {
        primaryStatus.setValue(FleetManagerStatus(active, hasFleetManagerInfo()))
        applyFieldState(active, primaryNameField, fleetManagerInfo.carrierUsdot)
        setFieldState(active, usaPrimaryRuleField, null)
        setFieldState(active, usaSecondaryRuleField, null)
    }

    /**
     * When enabled, it clears any error and writes value only if it is non-empty, so passing null
     * keeps what the user typed. When disabled, it resets the field, blanks it and sets an error
     * message.
     */
    private fun setFieldState(
        enabled: Boolean,
        field: FormField,
        value: String?
    ) {
        if (enabled) {
            field.clearError()
            if (!value.isNullOrEmpty()) {
                field.setValue(value)
            }
        } else {
            field.reset()
            field.setValue(null)
            field.setError { it.getString(2132017462) }
        }
    }

    /**
     * Copies info field by field. Both addresses are rebuilt as new Address objects, so a null
     * address in info becomes an Address with all-null parts rather than null. Statuses are then
     * reapplied so field enabling follows the saved data.
     */
    internal fun applyInfo(info: FleetManagerInfo) {
        fleetManagerInfo =
            FleetManagerInfo(
                info.id,
                info.firstName,
                info.lastName,
                info.carrierName,
                info.sendRepliesTo,
                info.carrierUsdot,
                info.operatingInUsa,
                info.usaCycleRuleId,
                info.usaCargoTypeId,
                info.usaRestartRuleId,
                info.operatingInCanada,
                info.carrierCvor,
                info.canadaCycleRuleId,
                info.canadaRestartRuleId,
                Address(
                    info.homeTerminalAddress?.address,
                    info.homeTerminalAddress?.city,
                    info.homeTerminalAddress?.state,
                    info.homeTerminalAddress?.zipCode
                ),
                Address(
                    info.principalBusinessAddress?.address,
                    info.principalBusinessAddress?.city,
                    info.principalBusinessAddress?.state,
                    info.principalBusinessAddress?.zipCode
                ),
                info.useHomeAddressAsPrincipalAddress,
                info.homeTerminalTimeZone,
                info.phone
            )

        updatePrimaryStatus(info.operatingInUsa)
        updateSecondaryStatus(info.operatingInCanada)
    }

    /**
     * Uses the non-short-circuit and, so every validator runs and shows its error even after an
     * earlier one fails.
     */
    internal fun validateForm(): Boolean {
        // An empty repliesTo value is accepted without running its validator.
        var validations = if (repliesToField.getValue().isNotEmpty()) repliesToField.validate(true) else true
        // The time zone is only required while no manager id exists.
        val timeZoneValid = if (fleetManagerIdData.getValue() == null) timeZoneField.validate(true) else true
        // Runs only when isAddressSame is exactly false; a null value is skipped the same as true.
        val secondaryAddressValid = if (isAddressSame.getValue() == false) secondaryAddressField.validate(true) else true

        val primaryStatus = primaryStatus.getValue()
        val secondaryStatus = secondaryStatus.getValue()
        // True only when both statuses are set and inactive. For example, USA inactive with Canada
        // still null gives false, so that check does not block the form.
        val noCountrySelected =
            primaryStatus != null && !primaryStatus.active && secondaryStatus != null && !secondaryStatus.active
        canProceed.setValue(noCountrySelected)

        // Inactive or unset country sections skip their validation entirely.
        val usaValid =
            if (primaryStatus != null && primaryStatus.active) {
                validateSecondaryEmail() and usaRulesChanger.isRulesValid()
            } else {
                true
            }

        val canadaValid =
            if (secondaryStatus != null && secondaryStatus.active) {
                secondaryNameField.validate(true) and canadaRulesChanger.canChangeCycleRule()
            } else {
                true
            }

        validations =
            validations and
            (nameField.validate(true) and
                emailField.validate(true) and
                phoneField.validate(true)) and
            passwordField.validate(true) and
            timeZoneValid
        return addressField.validate(true) and validations and secondaryAddressValid and !noCountrySelected and usaValid and canadaValid
    }

    /**
     * For an existing manager whose stored carrierUsdot is empty, it raises hasValidationError and
     * fails without running primaryNameField's validators. Otherwise those validators decide.
     */
    private fun validateSecondaryEmail(): Boolean {
        if (hasFleetManagerInfo() && fleetManagerInfo.carrierUsdot.isNullOrEmpty()) {
            hasValidationError.setValue(true)
            return false
        }
        return primaryNameField.validate(true)
    }

    /**
     * Applies the Canada status, resets canProceed, hides the Canada restart button and clears its
     * cycle and restart selections.
     */
    fun onBackPrimary(active: Boolean) {
        updateSecondaryStatus(active)
        canProceed.setValue(false)

        canadaRulesChanger.hideRestartButton()
        canadaRulesChanger.cycleRulePicker.selectedItemId = null
        canadaRulesChanger.restartRuleId = null
    }

    /**
     * The USA mirror of onBackPrimary. It also clears hasValidationError, which
     * validateSecondaryEmail may have raised.
     */
    fun onBackSecondary(active: Boolean) {
        updatePrimaryStatus(active)
        canProceed.setValue(false)
        hasValidationError.setValue(false)

        usaRulesChanger.hideRestartRule()
        usaRulesChanger.cycleRulePicker.selectedItemId = null
        usaRulesChanger.cargoTypePicker.selectedItemId = null
        usaRulesChanger.restartPicker.selectedItemId = null
    }

    fun setPhone(carrierPhone: String) {
        // Skipping an equal value avoids notifying observers a second time.
        if (carrierPhone == phone.getValue()) return
        phone.setValue(carrierPhone)
    }

    /**
     * Emits on showBackEvent.
     */
    fun showRetry() {
        showBackEvent.setValue(true)
    }

    fun toggleExpanded() {
        val isExpanded = isExpanded.getValue()
        if (isExpanded == null) return
        this.isExpanded.setValue(!isExpanded)
    }

    /**
     * Emits on showRetryEvent.
     */
    fun showNextStep() {
        showRetryEvent.setValue(true)
    }

    fun toggleAddressSame() {
        val isAddressSame = isAddressSame.getValue()
        // A null value leaves the flag unchanged.
        if (isAddressSame == null) return
        this.isAddressSame.setValue(!isAddressSame)
    }

    /**
     * With pending changes the discard event fires and navigation waits; otherwise it navigates
     * directly.
     */
    fun submit() {
        if (hasUnsavedChanges()) {
            showDiscardEvent.setValue(true)
            return
        }
        navigateEvent.setValue(true)
    }

    fun onShowNext() {
        showNextEvent.setValue(true)
    }

    /**
     * An invalid form returns before any request or loading state.
     */
    fun onNext() {
        viewModelScope.launch {
            if (!validateForm()) {
                return@launch
            }

            // An unset country status is sent as active true. When isAddressSame is true, the
            // principal address is sent as null.
            val fmInfo =
                FleetManagerInfo(
                    fleetManagerIdData.getValue(),
                    nameField.getValue(),
                    emailField.getValue(),
                    this@FleetManagerInfoViewModel.phoneField.getValue(),
                    this@FleetManagerInfoViewModel.repliesToField.getValue(),
                    primaryName,
                    primaryStatus.getValue()?.active ?: true,
                    usaRulesChanger.cycleRulePicker.selectedItemId,
                    usaRulesChanger.cargoTypePicker.selectedItemId,
                    usaRulesChanger.restartPicker.selectedItemId,
                    secondaryStatus.getValue()?.active ?: true,
                    secondaryEmail,
                    canadaRulesChanger.cycleRulePicker.selectedItemId,
                    canadaRulesChanger.restartRuleId,
                    primaryAddressSelector.selectedAddress,
                    if (isAddressSame.getValue() == true) null else secondaryAddressSelector.selectedAddress,
                    isAddressSame.getValue() ?: false,
                    timeZonePicker.selectedItemId,
                    NationalNumberHelper.toNationalNumber(passwordField.getValue())
                )

            try {
                setLoading(true)
                val fleetApi = eldServer.getFleetApi()
                // With no id yet it invites; otherwise it updates with the same payload.
                val info =
                    if (fleetManagerIdData.getValue() == null) {
                        fleetApi.inviteFleetManager(accountId, fmInfo)
                    } else {
                        fleetApi.updateFleetManager(accountId, fmInfo)
                    }

                // The reply replaces the id and snapshot, so a later hasUnsavedChanges compares
                // against server values and a second onNext takes the update path.
                fleetManagerIdData.setValue(info.id)
                applyInfo(info)
                // driverInfoEvent fires only when the server returned an id, with that id
                // converted to Long as companyId.
                if (info.id != null) {
                    val driverInfoData =
                        DriverInfoData(
                            usaCycleRuleId = info.usaCycleRuleId,
                            usaCargoTypeId = info.usaCargoTypeId,
                            usaRestartRuleId = info.usaRestartRuleId,
                            canadaCycleRuleId = info.canadaCycleRuleId,
                            canadaRestartRuleId = info.canadaRestartRuleId,
                            companyId = info.id!!.toLong(),
                        )
                    driverInfoEvent.setValue(driverInfoData)
                }
            } catch (e: Throwable) {
                // Rethrowing keeps coroutine cancellation working instead of reporting it as a
                // failure.
                if (e is CancellationException) throw e
                AppLogger.getInstance().error("FleetManagerInfoViewModel", "Registration fleet manager account error", e)
                // An existing-account error raises accountExistsEvent; any other error goes to
                // setError.
                if (e.toErrorType() == ErrorType.ACCOUNT_ALREADY_EXISTS) {
                    accountExistsEvent.setValue(true)
                } else {
                    setError(e)
                }
            } finally {
                // Loading is cleared after success, failure and cancellation alike.
                setLoading(false)
            }
        }
    }
}
