/*
 * Picker presenter that loads settings from the database on the view model's scope and publishes
 * them as sections of license-state items. Each setting becomes an item labelled by
 * formatLicensingState and is grouped by group name and group sort order. Groups are ordered by
 * sort order and items inside each group by id. Exceptions go to skipExceptions with a log tag and
 * message, and publishSections is then not reached.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import androidx.lifecycle.viewModelScope
import app.eld.model.formatLicensingState
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import dictionary.picker.DictionaryPickerPresenter
import kotlinx.coroutines.launch

class DriverInfoViewModelLicenseStatePickerClosure(private val viewModel: DriverInfoViewModel) : DictionaryPickerPresenter() {

    override fun rebuildSections() {
        viewModel.viewModelScope.launch {
            skipExceptions("DriverInfoViewModel", "Could not get states list.") {
                val settings = viewModel.dataRepository.settingDao().listSettings()

                // items grouped by (group name, group sort order)
                val groupedSettings = LinkedHashMap<Pair<String, Long>, MutableList<DictionaryItem>>();
                settings.forEach { setting ->

                    val group =  groupedSettings.getOrPut(Pair(setting.group, setting.groupSortOrder)) {
                        mutableListOf()
                    }
                    group.add(DictionaryItem(setting.id, setting.formatLicensingState(viewModel.application)))
                }

                // Only the pair's second value, the sort order, decides section order; e.g. groups
                // ("A", 1) and ("B", 0) give section B first, and the name serves only as the
                // title.
                val sectionItems = groupedSettings.toSortedMap(PairSecondComparator()).map { group ->
                    SectionItem(group.key.first, group.value.sortedWith(LicenseStateItemComparator()))
                }

                publishSections(sectionItems)
            }
        }
    }
}
