/*
 * Holds the picker's list state and filters it from the search field. The initial state carries
 * the full section list with isFirstLoad set. After that, each text change reruns filterItems
 * against the original list and publishes a new state for the view to observe. The search observer
 * is attached with observeForever in init and detached in onCleared.
 */
package com.galdanor.eld.ui.common.dictionarypicker.singlepicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem
import livedata.SingleLiveEvent

class DictionaryPickerViewModel(initData: List<SectionItem>) :
    BaseViewModel() {
    val dismissEvent: LiveData<Boolean> =
        SingleLiveEvent()
    private val searchObserver: Observer<String>
    val state: MutableLiveData<DictionaryPickerData> = MutableLiveData(
        DictionaryPickerData(
            initData,
            true
        )
    )
    val searchField: FormField = FormField()

    override fun onCleared() {
        super.onCleared()
        searchField.textLiveData.removeObserver(searchObserver)
    }

    data class DictionaryPickerData(
        val items: List<SectionItem>,
        val isFirstLoad: Boolean = false
    )

    /**
     * Filters initData, not the current state, so widening the query brings items back. The query
     * is trimmed and matched case-insensitively anywhere in the name: " ab " keeps "Cab" and drops
     * "Dog". Sections with no matches stay in the list, empty.
     */
    private fun filterItems(data: List<SectionItem>, searchQuery: String?) {
        val normalizedQuery = searchQuery?.trim().orEmpty()
        val pickerData = if (normalizedQuery.isNotEmpty()) {
            val filteredItems = data.map { sectionItem ->
                val filteredSectionItems =
                    sectionItem.items.filter { dictionaryItem ->
                        dictionaryItem.name.contains(
                            normalizedQuery,
                            ignoreCase = true
                        )
                    }
                SectionItem(sectionItem.name, filteredSectionItems)
            }
            DictionaryPickerData(filteredItems)
        } else DictionaryPickerData(data)
        state.value = pickerData
    }

    /**
     * Runs after the property initializers above, because Kotlin initializes in declaration order;
     * moving this block above searchField would use the field before it is set.
     */
    init {
        searchObserver = Observer { searchQuery -> filterItems(initData, searchQuery) }
        searchField.textLiveData.observeForever(searchObserver)
    }
}
