package com.galdanor.eld.ui.utils

import eld.vehicle.Transponder2

object TransponderUtils {

    /**
     * Returns null instead of "" for an empty list. Names are joined with ", ".
     */
    fun joinTransponderNames(transponders: List<Transponder2>): String? {
        return if (transponders.isEmpty()) {
            null
        } else {
            transponders.joinToString { getTransponderName(it) }
        }
    }

    private fun getTransponderName(transponder2: Transponder2): CharSequence {
        return transponder2.name
    }
}
