/*
 * Backs an address form whose four FormFields are prefilled from an optional Address and checked
 * by per-field validators plus a combined length check. On a passing submit the fields are turned
 * into AddressData. A dictionary picker loads licensing states from the settings DAO into
 * sections, and picking one writes its name into cityField. errorState holds the combined length
 * error: submit sets it, and any later value emitted by a field resets it to false.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.invite.Address
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import com.galdanor.eld.ui.utils.CompanyUtils
import kotlinx.coroutines.launch
import app.eld.model.LicensingState
import app.eld.model.formatLicensingState
import dictionary.picker.DictionaryPickerPresenter
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator

class FleetManagerInfoAddressViewModel(address: Address?) : BaseViewModel() {

    private val repository = AppComponents.instance.database
    private val application = AppComponents.instance.context
    val addressData = MutableLiveData<AddressData?>()
    val street1Field = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.invite_driver_info_select_address_street1)
        )
    )
    val street2Field = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.invite_driver_info_select_address_street2)
        )
    )
    val cityField = FormField(listOf(RequiredFieldValidator(R.string.invite_driver_info_select_address_city)))
    val zipField = FormField(
        listOf(
            PrintableCharsValidator(),
            RequiredFieldValidator(R.string.invite_driver_info_select_address_zip)
        )
    )

    private val errorState = MediatorLiveData<Boolean>()

    val statePicker = object : DictionaryPickerPresenter() {

        // Caches the last loaded states so onItemSelected can map a picked id back to its
        // LicensingState. It stays empty until rebuildSections has loaded them.
        val stateItems = ArrayList<LicensingState>()

        override fun rebuildSections() {
            viewModelScope.launch {
                skipExceptions {
                    val items = repository.settingDao().listSettings()
                    // The cache is replaced rather than appended to, so repeated rebuilds leave no
                    // duplicate entries for the id lookup.
                    stateItems.clear()
                    stateItems.addAll(items)

                    // Groups are keyed by name and sort order, then ordered by groupSortOrder and name;
                    // entries inside a group are ordered by id.
                    publishSections(
                        items.groupBy { it.group to it.groupSortOrder }
                            .toSortedMap(compareBy({ it.second }, { it.first }))
                            .map { (groupName, entries) ->
                                SectionItem(
                                    groupName.first,
                                    entries.sortedBy { it.id }
                                        .map {
                                            DictionaryItem(it.id, it.formatLicensingState(application))
                                        }
                                )
                            }
                    )
                }
            }
        }

        override fun onItemSelected(item: DictionaryItem) {
            // An id that is not in the cache, for instance one picked before loading completes,
            // leaves cityField unchanged.
            stateItems.firstOrNull { it.id == item.id }?.let { state ->
                cityField.value = state.name
            }
        }
    }

    init {

        // Editing any field clears the combined address length error
        errorState.addSource(street1Field.valueLiveData.map(::checkCompanyFlag), ::clearCompanyFlag)
        errorState.addSource(street2Field.valueLiveData.map(::checkAddressFlag), ::clearAddressFlag)
        errorState.addSource(cityField.valueLiveData.map(::checkCityFlag), ::clearCityFlag)
        errorState.addSource(zipField.valueLiveData.map(::checkZipFlag), ::clearZipFlag)

        // Prefill runs in viewModelScope after construction. street2Field receives Address.city
        // and cityField receives the state abbreviation, the same slots that submit reads back.
        viewModelScope.launch {
            address?.apply {
                skipExceptions {
                    street1Field.value = this.address
                    street2Field.value = city
                    cityField.value = CompanyUtils.getStateAbbreviationById(state, repository)
                    zipField.value = zipCode
                    // A null state leaves the picker's current selection as it was.
                    state?.let {
                        statePicker.selectedItemId = state
                    }
                }
            }
        }
    }

    /**
     * distinctUntilChanged stops the repeated false resets, one per field emission, from
     * re-notifying observers.
     */
    fun getErrorState() = errorState.distinctUntilChanged()

    /**
     * Each check/clear pair acts only as a trigger. The clear function ignores the mapped Boolean
     * and sets errorState to false on every emission from its field, including the prefilled
     * values.
     */
    private fun checkCompanyFlag(s: String) = errorState.value == true
    private fun clearCompanyFlag(b: Boolean?) {
        errorState.value = false
    }

    private fun checkAddressFlag(s: String) = errorState.value == true
    private fun clearAddressFlag(b: Boolean?) {
        errorState.value = false
    }

    private fun checkCityFlag(s: String) = errorState.value == true
    private fun clearCityFlag(b: Boolean?) {
        errorState.value = false
    }

    private fun checkZipFlag(s: String) = errorState.value == true
    private fun clearZipFlag(b: Boolean?) {
        errorState.value = false
    }

    private fun isFormValid(): Boolean {
        var isFormValid = true

        // Each validate() is evaluated before the &&, so a failing earlier field never skips a
        // later one and every field shows its own error. The length check likewise runs first in
        // the return.
        isFormValid = street1Field.validate() && isFormValid
        isFormValid = street2Field.validate() && isFormValid
        isFormValid = cityField.validate() && isFormValid
        isFormValid = zipField.validate() && isFormValid

        return validateRequiredFields() && isFormValid
    }

    private fun validateRequiredFields(): Boolean {
        val isValid = CompanyUtils.isAddressLengthValid(
            street1Field.value,
            street2Field.value,
            cityField.value,
            zipField.value
        )
        // Set on every check, true when the combined length fails. It is cleared only by the next
        // field emission.
        errorState.value = !isValid
        return isValid
    }

    fun submit() {
        if (isFormValid()) {
            // Nothing is emitted when validation fails. On success the Address takes street1 as
            // address, street2 as city, the picker's selected id as state and zip as zipCode,
            // while cityField's text is passed as AddressData's second argument.
            addressData.value = AddressData(
                Address(
                    address = street1Field.value,
                    city = street2Field.value,
                    state = statePicker.selectedItemId,
                    zipCode = zipField.value
                ),
                cityField.value
            )
        }
    }
}
