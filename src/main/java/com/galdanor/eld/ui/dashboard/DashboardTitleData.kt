/*
 * Holds the notification texts shown as a dashboard title and subtitle.
 */
package com.galdanor.eld.ui.dashboard

import com.galdanor.eld.state.notification.NotificationText

data class DashboardTitleData(
    val title: NotificationText,
    val subtitle: NotificationText,
)
