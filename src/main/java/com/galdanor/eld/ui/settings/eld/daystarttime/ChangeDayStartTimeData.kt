/*
 * Pairs the confirmation text with the hour picked as the new day start.
 */
package com.galdanor.eld.ui.settings.eld.daystarttime

data class ChangeDayStartTimeData (
        val desc: String,
        val selectedHour: Int
)
