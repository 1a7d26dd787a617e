package com.galdanor.eld.ui.landing.notifications

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galdanor.eld.state.push.NotificationType
import com.galdanor.eld.state.push.PushNotificationHandler
import com.galdanor.eld.state.push.entity.PushNotification

/**
 * Opened when a push notification is tapped: starts the screens the notification's type leads
 * to, with their back stack, and closes. Shows nothing itself.
 */
class PushNotificationHandlerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent?.getStringExtra(EXTRA_TYPE)?.let { name ->
            NotificationType.values().firstOrNull { it.name == name }
        }
        if (type != null) {
            startActivities(PushNotificationHandler.createBackStackIntents(this, type))
        }
        finish()
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        fun newIntent(context: Context, notification: PushNotification): PendingIntent {
            val intent = Intent(context, PushNotificationHandlerActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, notification.type.name)
            return PendingIntent.getActivity(
                context,
                notification.notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
