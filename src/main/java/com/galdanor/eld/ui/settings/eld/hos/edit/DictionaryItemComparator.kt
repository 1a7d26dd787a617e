/*
 * Orders DictionaryItem values by ascending id, so sorting with it gives id order.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem

class DictionaryItemComparator : Comparator<DictionaryItem> {
    override fun compare(p0: DictionaryItem, p1: DictionaryItem): Int {
        return compareValues(p0.id, p1.id)
    }
}
