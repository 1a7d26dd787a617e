/*
 * Applies window insets as view padding, turning the inset data into a rectangle and setting all
 * four padding edges from it.
 */
package com.galdanor.eld.ui

import android.view.View
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import view.insets.ViewInsetsHelper

class InsetListener : ViewInsetsHelper.InsetHandler {
    override fun handleInsets(view: View, insetData: ViewInsetsHelper.InsetData) {
        val insets = InsetHelper.toInsetsRect(insetData)
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }
}
