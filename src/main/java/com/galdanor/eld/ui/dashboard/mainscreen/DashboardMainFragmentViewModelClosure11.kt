/*
 * Maps a list of data diagnostics to true when at least one is present, while an empty list gives
 * false.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic

internal object DashboardMainFragmentViewModelClosure11 : (List<DataDiagnostic>) -> Boolean {
    override fun invoke(diagnostics: List<DataDiagnostic>): Boolean {
        return diagnostics.isNotEmpty()
    }
}
