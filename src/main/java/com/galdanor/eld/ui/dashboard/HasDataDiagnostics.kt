/*
 * Maps a list of data diagnostics to true when it holds at least one entry and to false when it is
 * empty.
 */
package com.galdanor.eld.ui.dashboard

import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic

import io.reactivex.functions.Function

internal object HasDataDiagnostics  : Function<List<DataDiagnostic>, Boolean> {
  override fun apply(t: List<DataDiagnostic>): Boolean {
    return t.isNotEmpty()
  }
}
