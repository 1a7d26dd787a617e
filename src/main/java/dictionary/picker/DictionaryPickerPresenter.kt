/*
 * Base for picker presenters that keeps the chosen item's id and the multi-selection list, and
 * exposes LiveData for the screen to observe. Subclasses build their item lists in rebuildSections
 * and hand them to publishSingleSection or publishSections. Both methods find the item whose id
 * equals selectedItemId and post DictionaryData, so setSelectedItem has to run before publishing
 * for the mark to appear.
 */
package dictionary.picker

import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem

abstract class DictionaryPickerPresenter {

    var selectedItemId: Long? = null

    val sectionsLiveData: MutableLiveData<DictionaryData> = MutableLiveData()
    val selectedItemLiveData : MutableLiveData<DictionaryItem> = MutableLiveData()
    val selectedItems: MutableList<DictionaryItem> = mutableListOf()

    abstract fun rebuildSections()

    @Suppress("FunctionName")
    fun publishSingleSection(items: List<DictionaryItem>) {
        // Null when no item carries the stored id.
        val selectedItem: DictionaryItem? = items.find { it.id == selectedItemId }
        val section = SectionItem("", items)
        sectionsLiveData.postValue(
            DictionaryData(
                items = arrayListOf(section), selectedItem = selectedItem, selectedItems
            )
        )
    }

    @Suppress("FunctionName")
    fun publishSections(sections: List<SectionItem>) {
        var selectedItem: DictionaryItem? = null
        // The first section holding a match wins; later sections are still iterated but no longer
        // searched.
        sections.forEach {
            if (selectedItem == null) {
                selectedItem = it.items.find { item -> item.id == selectedItemId }
            }
        }
        sectionsLiveData.postValue(
            DictionaryData(
                items = sections, selectedItem = selectedItem
            )
        )
    }

    @Suppress("FunctionName")
    open fun onItemsUpdated(items: List<DictionaryItem>) {}

    @Suppress("FunctionName")
    open fun onItemSelected(item: DictionaryItem) {}

    open fun isItemSelectable(item: DictionaryItem) = false

    /**
     * Replaces the whole multi-selection rather than appending to it, then notifies the subclass.
     */
    fun setItems(items: List<DictionaryItem>) {
        selectedItems.clear()
        selectedItems.addAll(items)
        onItemsUpdated(items)
    }

    /**
     * postValue hands the item to the main thread later, so observers may see only the last of
     * several quick calls.
     */
    open fun setSelectedItem(item: DictionaryItem, formField: FormField?=null) {
        selectedItemId = item.id
        formField?.value = item.name
        onItemSelected(item)
        selectedItemLiveData.postValue(item)
    }
}
