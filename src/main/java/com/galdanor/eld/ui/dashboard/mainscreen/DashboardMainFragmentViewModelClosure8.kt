/*
 * Reduces a list of malfunctions to true when any exist, and an empty list gives false.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import com.galdanor.eld.state.malfunction.malfunctions.Malfunction

internal object DashboardMainFragmentViewModelClosure8 : (List<Malfunction>) -> Boolean {
    override fun invoke(malfunctions: List<Malfunction>): Boolean {
        return malfunctions.isNotEmpty()
    }
}
