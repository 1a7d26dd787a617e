/*
 * Bundles the picker sections with an optional single selection and a mutable list of selections,
 * which starts empty and is new for each instance.
 */
package dictionary.picker

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem

data class DictionaryData(
    val items: List<SectionItem>,
    val selectedItem: DictionaryItem?,
    val selectedItems: MutableList<DictionaryItem> = mutableListOf()
)
