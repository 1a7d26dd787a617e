/*
 * Function object that builds a new HOSRulesEditViewModel on every invoke call.
 */
package com.galdanor.eld.ui.settings.hos.edit

internal object HOSRulesEditActivityViewModelClosure2x1 : () -> HOSRulesEditViewModel {
    override fun invoke(): HOSRulesEditViewModel {
        return HOSRulesEditViewModel()
    }
}
