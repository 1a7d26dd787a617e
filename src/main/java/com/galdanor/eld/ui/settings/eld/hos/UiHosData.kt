/*
 * Bundles an operating zone with three description strings into one data-class value, compared
 * field by field.
 */
package com.galdanor.eld.ui.settings.eld.hos

import com.galdanor.eld.repository.OperatingZone

data class UiHosData(
    val operatingZone: OperatingZone,
    val cycleRuleDesc: String,
    val cargoTypeDesc: String = "",
    val restartRuleDesc: String
)
