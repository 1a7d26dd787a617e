/*
 * Joins transponder names with the default comma separator. An empty list returns null instead of
 * an empty string.
 */
package com.galdanor.eld.ui.utils

import eld.vehicle.Transponder

object TransponderUtils {

    fun joinTransponderNames(transponders: List<Transponder>): String? {
        return if (transponders.isEmpty()) {
            null
        } else {
            transponders.joinToString { getTransponderName(it) }
        }
    }

    private fun getTransponderName(transponder2: Transponder): CharSequence {
        return transponder2.name
    }
}
