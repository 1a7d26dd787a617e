package com.galdanor.eld.ui.dashboard

import com.galdanor.eld.state.notification.Notification

import r7.j_2

/**
 * Maps a notification list to true when it has at least one entry; an empty list gives false.
 */
internal object HasNotifications : j_2<List<Notification>, Boolean> {
  override fun apply(t: List<Notification>): Boolean {
    return t.isNotEmpty()
  }
}
