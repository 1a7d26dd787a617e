/*
 * Passes any list with at least one element, whatever its element type, and rejects empty lists.
 */
package com.galdanor.eld.ui.dashboard

import io.reactivex.functions.Predicate

internal object NonEmptyListPredicate : Predicate<List<*>> {
  override fun test(t: List<*>): Boolean {
    return t.isNotEmpty()
  }
}
