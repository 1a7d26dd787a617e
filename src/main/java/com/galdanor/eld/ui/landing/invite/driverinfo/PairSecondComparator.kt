/*
 * Compares pairs by their second element only; a null pair or a second value that is not
 * Comparable counts as null and sorts first.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import java.util.Comparator

class PairSecondComparator : Comparator<Pair<*, *>> {
    override fun compare(a: Pair<*, *>?, b: Pair<*, *>?): Int {
        return compareValues(a?.second as? Comparable<Any>, b?.second as? Comparable<Any>)
    }
}
