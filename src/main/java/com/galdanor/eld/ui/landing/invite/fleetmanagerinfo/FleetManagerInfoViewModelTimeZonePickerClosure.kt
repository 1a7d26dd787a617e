/*
 * Supplies the dictionary picker with time zone sections for the fleet manager info view model.
 * Each rebuildSections call launches a coroutine that reads every time zone from the state DAO and
 * publishes one section per country, titled with the country's database name. The work runs inside
 * skipExceptions with a tag and message.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import kotlinx.coroutines.launch
import app.eld.model.EldTimezone
import dictionary.picker.DictionaryPickerPresenter

// Loads the time zones grouped by country, ordered by country and time zone id.
class FleetManagerInfoViewModelTimeZonePickerClosure internal constructor(
    private val viewModel: FleetManagerInfoViewModel
) : DictionaryPickerPresenter() {
    override fun rebuildSections() {
        // Runs in viewModelScope, so the coroutine is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            skipExceptions("FleetManagerInfoViewModel", "Could not get timezones.") {
                // Time zones with id 0 are dropped from each section, and each item shows its
                // description when present or its name otherwise. A country whose time zones all
                // have id 0 still gets a section, but that section is empty.
                publishSections(
                    viewModel.database.stateDao().getAllTimezones()
                        .groupBy { eldTimezone: EldTimezone -> eldTimezone.country }
                        .entries
                        .sortedBy { it.key.getId() }
                        .map { entry ->
                            SectionItem(
                                entry.key.getDbName(),
                                entry.value
                                    .filter { eldTimezone: EldTimezone -> eldTimezone.id != 0L }
                                    .map { eldTimezone: EldTimezone ->
                                        DictionaryItem(
                                            eldTimezone.id,
                                            eldTimezone.description ?: eldTimezone.name
                                        )
                                    }
                                    .sortedBy { it.id }
                            )
                        }
                )
            }
        }
    }
}
