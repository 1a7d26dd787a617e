package com.galdanor.eld.ui.common.dictionarypicker.multipicker

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem

/**
 * One row of the multi picker: the dictionary item and whether it is checked.
 */
data class PickerItem(
    val item: DictionaryItem,
    val isChecked: Boolean
)
