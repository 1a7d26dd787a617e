/*
 * Orders dictionary items by ascending id; through compareValues, a null item or null id sorts
 * before any non-null id.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem

import java.util.Comparator

class LicenseStateItemComparator : Comparator<DictionaryItem> {
    override fun compare(a: DictionaryItem?, b: DictionaryItem?): Int {
        return compareValues(a?.id, b?.id)
    }
}
