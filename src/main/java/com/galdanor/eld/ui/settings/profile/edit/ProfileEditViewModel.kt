/*
 * Backs a screen that edits the current driver's profile. On creation it loads licensing states
 * from the database and the driver from DriverManager into a ProfileInfo, and keeps an unedited
 * copy to compare against. Both the state map and that copy are stored in SavedStateHandle, so
 * when both are restored the load is skipped. The setters change the ProfileInfo held in
 * profileLiveData in place and recompute the unsaved-changes flag, which requestClose uses to
 * choose between closing and prompting. saveChanges validates the form, sends the edited fields to
 * the server and closes on success.
 */
package com.galdanor.eld.ui.settings.profile.edit

import android.app.Application
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import database.AppDatabase
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent as LiveEvent
import logging.Logger
import model.formatLicensingState
import org.apache.commons.lang3.StringUtils
import java.util.concurrent.CancellationException
import validation.PrintableCharsValidator
import validation.RegexValidator

class ProfileEditViewModel(private val savedStateHandle: SavedStateHandle) : BaseViewModel() {
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val database: AppDatabase = AppComponents.getInstance().database
    private val eldState: EldState = AppComponents.getInstance().eldState
    private val eldServer: EldServer = AppComponents.getInstance().eldServer
    private val application: Application = AppComponents.getInstance().context

    /**
     * Restored from saved state when present; an empty map makes init reload the states.
     */
    private val licensingStatesMap: HashMap<Long, String> =
        savedStateHandle.get<HashMap<Long, String>>(LICENSING_STATES_KEY) ?: hashMapOf()
    private val hasChanges = MutableLiveData<Boolean>()
    /**
     * Backed by the saved state handle under PROFILE_LIVE_DATA_KEY, so the edited profile is kept
     * across process recreation.
     */
    private val profileLiveData: MutableLiveData<ProfileInfo> =
        savedStateHandle.getLiveData<ProfileInfo>(PROFILE_LIVE_DATA_KEY)
    val unsavedChangesEvent = ClearableLiveData<Boolean>()
    private val closeEventData = LiveEvent<Boolean>()
    /**
     * Each name field runs the printable-character check and then a RegexValidator with the
     * pattern .{2,30}.
     */
    val firstNameValidator = FormField(
        listOf(
            PrintableCharsValidator(),
            RegexValidator(
                ".{2,30}",
                R.string.profile_profile_edit_company_name_outside_valid_range
            )
        )
    )
    val lastNameValidator = FormField(
        listOf(
            PrintableCharsValidator(),
            RegexValidator(
                ".{2,30}",
                R.string.profile_profile_edit_license_number_outside_valid_range
            )
        )
    )
    val phoneValidator = FormField(
        listOf(
            ProfileTextValidator()
        )
    )
    /**
     * The unedited snapshot that hasChanges compares against; it is lateinit because it is set
     * only from saved state or after the asynchronous load.
     */
    private lateinit var currentProfileInfo: ProfileInfo

    val closeEvent: LiveData<Boolean>
        get() = closeEventData

    val unsavedChanges: LiveData<Boolean>
        get() = hasChanges

    val profile: LiveData<ProfileInfo>
        get() = profileLiveData

    /**
     * A phone that normalizes to the default company phone, or to nothing, counts as no phone and
     * skips phoneValidator; any other value must pass it.
     */
    private val isPhoneValid: Boolean
        get() {
            return phoneIfChanged(
                phoneValidator.value,
                application.getString(R.string.company_default_full_phone)
            ).isEmpty() || phoneValidator.validate()
        }

    init {
        // Restoring the snapshot first lets the branch below skip the database load when the state
        // map was restored too.
        savedStateHandle.get<ProfileInfo>(PROFILE_INFO_KEY)?.let { currentProfileInfo = it }
        hasChanges.setValue(false)
        val driverInfo = driverManager.currentDriver
        // With no current driver there is nothing to edit, so the screen is asked to close at
        // once.
        if (driverInfo == null) {
            closeEventData.setValue(true)
        } else if (licensingStatesMap.isEmpty() || !::currentProfileInfo.isInitialized) {
            // Until this coroutine sets profileLiveData, its value may be null, and the setters'
            // safe calls then change nothing.
            viewModelScope.launch {
                try {
                    // Cleared so the map holds only the states from this listing.
                    licensingStatesMap.clear()
                    database.settingDao().listSettings().forEach {
                        val formattedState = formatLicensingState(it, application)
                        licensingStatesMap[it.id] = formattedState
                    }
                    savedStateHandle.set(LICENSING_STATES_KEY, licensingStatesMap)
                    val profileInfo = ProfileInfo(
                        driverInfo.info
                    )
                    // Fills whichever of name and id is missing: a name is mapped to its id, or -1
                    // when no state matches; otherwise an id is mapped to its display name.
                    if (profileInfo.licensingState != null) {
                        profileInfo.licensingStateId =
                            findStateIdByName(profileInfo.licensingState)
                    } else if (profileInfo.licensingStateId != null) {
                        profileInfo.licensingState = licensingStatesMap[profileInfo.licensingStateId]
                    }
                    // A separate copy is needed because the setters mutate the instance in
                    // profileLiveData, and hasChanges compares the two by data class equality.
                    currentProfileInfo = profileInfo.copy()
                    savedStateHandle.set(PROFILE_INFO_KEY, currentProfileInfo)
                    profileLiveData.setValue(profileInfo)
                } catch (e: CancellationException) {
                    throw e
                } catch (ex: Throwable) {
                    Logger.error(TAG, "Could not get driver info. $ex")
                    closeEventData.setValue(true)
                }
            }
        }
    }

    /**
     * Linear search over the map, returning the key of the first entry whose display name equals
     * value, or -1 when none does.
     */
    private fun findStateIdByName(value: String?): Long {
        return licensingStatesMap.entries.firstOrNull { StringUtils.equals(it.value, value) }?.key
            ?: -1
    }

    // The default number counts as no phone entered.
    private fun phoneIfChanged(input: String, defaultPhoneNumber: String): String {
        // Returns the normalized form, so input differing from the default only by formatting
        // still counts as the default.
        return if (normalizePhone(input) == defaultPhoneNumber) "" else normalizePhone(input)
    }

    private fun hasChanges(): Boolean {
        // Data class equality compares every field, so editing a name and then restoring it clears
        // the flag again.
        return currentProfileInfo != profileLiveData.value
    }

    // Drops the first character of the normalized number.
    private fun normalizePhone(input: String): String {
        // normalizeNumber keeps digits and the plus sign, so "+1 (555) 010-0000" becomes
        // "+15550100000" and then "15550100000".
        var normalized = PhoneNumberUtils.normalizeNumber(input)
        if (normalized.isNotEmpty())
            normalized = normalized.subSequence(1, normalized.length).toString()
        return normalized
    }


    private val isFormValid: Boolean
        get() {
            // The non-short-circuit and runs every validate() call, even after an earlier one
            // fails.
            return (firstNameValidator.validate() and lastNameValidator.validate()
                    and isPhoneValid)
        }

    fun setFirstName(firstName: String) {
        // The held object is changed without posting a new value, so profile observers are not
        // notified; only the unsaved-changes flag is updated.
        profileLiveData.value?.firstName = firstName
        this.hasChanges.setValue(hasChanges())
    }

    fun setLastName(lastName: String) {
        profileLiveData.value?.lastName = lastName
        this.hasChanges.setValue(hasChanges())
    }

    fun setLicenseNumber(licenseNumber: String) {
        profileLiveData.value?.licenseNumber = licenseNumber
        this.hasChanges.setValue(hasChanges())
    }

    fun setPhone(phone: String, defaultCountryCode: String) {
        // The stored phone is the normalized input, or empty when it equals the passed default.
        profileLiveData.value?.phone = phoneIfChanged(phone, defaultCountryCode)
        this.hasChanges.setValue(hasChanges())
    }

    fun requestClose() {
        // Closing is ignored unless loading is exactly false, so a null loading value also blocks
        // it.
        if (loading.value != false) {
            return
        }
        if (hasChanges.value == true) {
            unsavedChangesEvent.setValue(true)
            return
        }
        closeEventData.setValue(true)
    }

    fun saveChanges() {
        val driverInfo: ProfileInfo? = profileLiveData.value
        val companyId: Long? = eldState.company.id
        val driverId: Long? = driverInfo?.driverId
        // The form is validated only after the null checks pass, because || stops at the first
        // true condition.
        if (driverInfo == null || driverId == null || companyId == null || !isFormValid) return
        viewModelScope.launch {
            try {
                setLoading(true)
                // Sends the edited fields with the existing driver and company ids; names and
                // phone are trimmed, while the license number is sent as entered.
                var driverData = eldServer.authApi.createDriver(
                    driverId,
                    companyId,
                    driverInfo.firstName?.trim(),
                    driverInfo.lastName?.trim(),
                    driverInfo.phone?.trim(),
                    driverInfo.licenseNumber,
                    driverInfo.licensingStateId,
                    driverInfo.measurementSystem
                )
                // DriverManager is updated from the server response before the close event fires.
                driverManager.applyDriverData(driverData)
                closeEventData.setValue(true)
            } catch (e: CancellationException) {
                throw e
            } catch (ex: Throwable) {
                setError(ex)
            } finally {
                // Loading is reset after success, error and cancellation alike.
                setLoading(false)
            }
        }
    }

    companion object {
        private const val TAG: String = "ProfileEditViewModel"
        private const val PROFILE_INFO_KEY: String = "PROFILE_INFO_KEY"
        private const val PROFILE_LIVE_DATA_KEY: String = "PROFILE_LIVE_DATA_KEY"
        private const val LICENSING_STATES_KEY: String = "LICENSING_STATES_KEY"
    }
}
