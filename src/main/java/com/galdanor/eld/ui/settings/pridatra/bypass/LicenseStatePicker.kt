/*
 * Loads license states from the settings table in the view model's coroutine scope and turns them
 * into grouped picker sections. The finished sections go to the base presenter through
 * publishSections. Each openPicker call reads the database again rather than reusing an earlier
 * result.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import domain.formatLicensingState
import kotlinx.coroutines.launch
import dictionary.picker.DictionaryPickerPresenter

private const val TAG = "SendBypassRequestViewModel"

class LicenseStatePicker(private val model: SendBypassRequestViewModel) : DictionaryPickerPresenter() {
    override fun openPicker() {
        model.viewModelScope.launch {
            skipExceptions(TAG, "Could not get states.") {
                // One section per group, ordered by the group's sort order
                val grouped =
                    model.dataRepository.settingDao.listSettings().groupBy { it.group to it.groupSortOrder }
                        .toSortedMap(compareBy { it.second })
                        .map { (sectionPair, states) ->
                    SectionItem(
                        sectionPair.first,
                        states.map {
                            // Each label comes from formatLicensingState with the application
                            // context. Items within a section are then sorted by id, so the order
                            // on screen does not follow the label text.
                            DictionaryItem(it.id, formatLicensingState(it, model.application))
                        }.sortedWith(compareBy { it.id })
                    )
                }

                publishSections(grouped)
            }
        }
    }
}
