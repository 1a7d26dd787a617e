/*
 * Loads transponders into the dictionary picker and copies the picker's selection back into the
 * view model. onItemsUpdated matches ids against the list that rebuildSections cached.
 */
package com.galdanor.eld.ui.settings.pridatra.edit

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import dictionary.picker.DictionaryPickerPresenter
import eld.vehicle.Transponder as Transponder2
import kotlinx.coroutines.launch

class EditEldVehicleViewModelTransponderPickerClosure internal constructor(private val viewModel: EditEldVehicleViewModel) : DictionaryPickerPresenter() {
    val transponders = ArrayList<Transponder2>()
    override fun onItemsUpdated(items: List<DictionaryItem>) {
        viewModel.availableItems.clear()
        // Selected ids with no loaded transponder are dropped, and the result keeps the load
        // order.
        viewModel.availableItems.addAll(transponders.filter { item -> items.any { it.id == item.id } })
        viewModel.setTransponders(viewModel.availableItems)
    }

    override fun rebuildSections() {
        viewModel.viewModelScope.launch {
            // A failed load is swallowed, and transponders may already be cleared.
            skipExceptions("EditEldVehicleViewModel", "Could not get transponders.") {
                transponders.clear()
                transponders.addAll(viewModel.vehicleRepository.certificateDao().listCertificates())
                // Only the displayed items are sorted by sortOrder.
                publishSingleSection(
                    transponders.sortedBy { it.sortOrder }.map { DictionaryItem(it.id, it.name) }
                )
            }
        }
    }
}
