/*
 * Carries a deferral's code, optional time and dotFormat flag; create gives code 0 and no time.
 */
package com.galdanor.eld.objectutils.log

data class DeferralEventData(val code: Int, val time: Long?, val dotFormat: Boolean) {
    companion object {
        fun create(dotFormat: Boolean) = DeferralEventData(
            code = 0,
            time = null,
            dotFormat = dotFormat
        )
    }
}
