package com.galdanor.eld.ui.common.hos

import com.galdanor.eld.ui.common.architecture.FormField

/**
 * Data for editing HOS rules
 */
data class HosRulesChangerData(
    val editData: FormField,
    val needValidate: Boolean = true
)
