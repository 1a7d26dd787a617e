/*
 * Maps a list of notifications to true when it holds at least one entry and to false when it is
 * empty.
 */
package com.galdanor.eld.ui.dashboard

import com.galdanor.eld.state.notification.Notification

import io.reactivex.functions.Function

internal object HasNotifications : Function<List<Notification>, Boolean> {
  override fun apply(t: List<Notification>): Boolean {
    return t.isNotEmpty()
  }
}
