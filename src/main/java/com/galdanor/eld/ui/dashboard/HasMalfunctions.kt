/*
 * Maps a list of malfunctions to true when it holds at least one entry and to false when it is
 * empty.
 */
package com.galdanor.eld.ui.dashboard

import com.galdanor.eld.state.malfunction.malfunctions.Malfunction

import io.reactivex.functions.Function

internal object HasMalfunctions  : Function<List<Malfunction>, Boolean> {
  override fun apply(t: List<Malfunction>): Boolean {
    return t.isNotEmpty()
  }
}
