package com.galdanor.eld.ui.dashboard

import r7.k_2

/**
 * Passes only lists with at least one element, whatever their element type.
 */
internal object NonEmptyListPredicate : k_2<List<*>> {
  override fun test(t: List<*>): Boolean {
    return t.isNotEmpty()
  }
}
