/*
 * Holds the state for picking several items: the fixed sections, the list of chosen items, and the
 * flat list of rows, each marked checked when its id is among the chosen ones. Search text is
 * observed and refilters the rows. toggleItem edits the chosen list and republishes the rows.
 * confirmSelection publishes the choice sorted by id.
 */
package com.galdanor.eld.ui.common.dictionarypicker.multipicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import livedata.SimpleLiveData

class MultiPickerViewModel(
    private val sections: List<SectionItem>,
    selectedItems: MutableList<DictionaryItem>
) : BaseViewModel() {

    private val progress = SimpleLiveData<Boolean>()
    private val sectionItems = MutableLiveData<List<PickerItem>>()
    private val selectedItemsLive = MutableLiveData<List<DictionaryItem>>()
    /**
     * The caller's list itself is kept and changed by toggleItem. It is not a copy.
     */
    private val selectedItemsList = selectedItems
    private val searchController = FormField()
    private val searchObserver: Observer<String> = Observer<String> {
        filterBySearchQuery(it)
    }

    init {
        // The items of every section are combined into one list and posted to the live data once.
        sectionItems.setValue(sections.flatMap { section ->
            section.items.map { dictionaryItem ->
                val isChecked = selectedItemsList.any { it.id == dictionaryItem.id }
                PickerItem(dictionaryItem, isChecked)
            }
        })
        // If the search text already holds a value, LiveData delivers it at once and the filtered
        // rows replace the list set above.
        searchController.textLiveData.observeForever(searchObserver)
    }

    private fun filterBySearchQuery(query: String?) {
        // A blank query shows every section unfiltered
        val searchQuery: String = (query ?: "").trim()
        // Matching is a case-insensitive substring test on the trimmed query. For example, " ab "
        // becomes "ab" and matches "Cab" and "ABC". Sections left without matches add no rows.
        val filteredItems: List<SectionItem> =
            if (searchQuery.isNotEmpty()) {
                sections.mapNotNull { section ->
                    val actualItems = section.items.filter { dictionaryItem ->
                        dictionaryItem.name.contains(searchQuery, ignoreCase = true)
                    }
                    SectionItem(section.name, actualItems)
                }
            } else {
                sections
            }

        sectionItems.setValue(filteredItems.flatMap { section ->
            val sorted = section.items

            sorted.map { dictionaryItem ->
                val isChecked = selectedItemsList.any { it.id == dictionaryItem.id }
                PickerItem(dictionaryItem, isChecked)
            }
        }
        )
    }


    fun getProgress(): LiveData<Boolean> = progress

    fun getSectionItems(): MutableLiveData<List<PickerItem>> = sectionItems

    fun getSearchController(): FormField = searchController

    fun getSelectedItemsLive(): MutableLiveData<List<DictionaryItem>> = selectedItemsLive

    fun confirmSelection() {
        // Publishes a sorted copy, so chosen ids 7 and 3 come out as [3, 7]. setValue must run on
        // the main thread.
        selectedItemsLive.setValue(selectedItemsList.sortedWith(ItemIdComparator()))
    }

    fun toggleItem(item: DictionaryItem) {
        // contains and remove use data class equality, so both the id and the name must match.
        if (!selectedItemsList.contains(item)) {
            selectedItemsList.add(item)
        } else {
            selectedItemsList.remove(item)
        }
        sections.forEach { section ->
            sectionItems.setValue(section.items.map { dictionaryItem ->
                val isChecked = selectedItemsList.any { it.id == dictionaryItem.id }
                PickerItem(dictionaryItem, isChecked)
            }
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle to end it, so without this call the observer stays
        // attached to the search text after the view model is cleared.
        searchController.textLiveData.removeObserver(searchObserver)
    }

    class ItemIdComparator : Comparator<DictionaryItem> {
        override fun compare(o1: DictionaryItem, o2: DictionaryItem): Int {
            return compareValues(o1.id, o2.id)
        }
    }
}
