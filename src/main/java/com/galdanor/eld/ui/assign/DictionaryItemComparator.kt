/*
 * Orders dictionary items by id, ascending, using compareValues, which places null ids first.
 */
package com.galdanor.eld.ui.assign

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import java.util.Comparator

class DictionaryItemComparator : Comparator<DictionaryItem> {
    override fun compare(
        o1: DictionaryItem,
        o2: DictionaryItem,
    ): Int {
        return compareValues(o1.id, o2.id)
    }
}
