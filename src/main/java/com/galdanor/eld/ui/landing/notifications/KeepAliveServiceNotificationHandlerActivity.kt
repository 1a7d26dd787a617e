package com.galdanor.eld.ui.landing.notifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.lifecycle.KeepAliveService

/**
 * Opened from the background-mode notification: a tap brings the app to the front, its
 * "stop all" action ends the background work (the keep-alive service) and closes the app's task.
 * Shows nothing itself.
 */
class KeepAliveServiceNotificationHandlerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent?.getBooleanExtra(EXTRA_STOP, false) == true) {
            AppComponents.getInstance().lifecycleManager.setForeground(false)
            stopService(KeepAliveService.createIntent(this))
            finishAndRemoveTask()
            return
        }
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(launch)
        }
        finish()
    }

    companion object {
        private const val EXTRA_STOP = "EXTRA_STOP"

        fun createIntent(context: Context): Intent =
            Intent(context, KeepAliveServiceNotificationHandlerActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun createStopIntent(context: Context): Intent =
            createIntent(context).putExtra(EXTRA_STOP, true)
    }
}
