/*
 * Holds a cycle rule description string together with the selected cycle rule dictionary item.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem

data class CycleRuleIsChangedDialogData(
    val cycleRuleDesc: String,
    val selectedCycleRule: DictionaryItem,
)
