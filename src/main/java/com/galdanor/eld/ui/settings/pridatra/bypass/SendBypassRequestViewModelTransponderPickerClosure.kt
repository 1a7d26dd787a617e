/*
 * Connects a dictionary picker to SendBypassRequestViewModel for choosing transponders: openPicker
 * loads and caches them, then publishes them sorted, and onItemsUpdated maps the picked items back
 * to cached Transponder objects by id and passes them to the view model.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import dictionary.picker.DictionaryPickerPresenter
import kotlinx.coroutines.launch
import vehicle.Transponder

class SendBypassRequestViewModelTransponderPickerClosure(private val viewModel: SendBypassRequestViewModel) :
    DictionaryPickerPresenter() {

    val transponders = ArrayList<Transponder>()

    override fun onItemsUpdated(items: List<DictionaryItem>) {
        viewModel.transponderItems.clear()
        viewModel.transponderItems.addAll(transponders.filter {
            // Keeps cached transponders whose id matches any selected item, in cache order;
            // selected ids that openPicker did not load are dropped.
            !items.none { selectedItem -> it.id == selectedItem.id }
        })

        viewModel.applyTransponders(viewModel.transponderItems)
    }

    override fun openPicker() {
        viewModel.viewModelScope.launch {
            skipExceptions("SendBypassRequestViewModel", "Could not get transponders.") {
                transponders.clear()
                // The cache is rebuilt on every open, so later selections match the newest list.
                transponders.addAll(viewModel.dataRepository.certificateDao.listCertificates())

                val result = transponders.sortedBy { it.sortOrder }.map {
                    DictionaryItem(it.id, it.name)
                }

                publishSingleSection(result)
            }
        }
    }
}
