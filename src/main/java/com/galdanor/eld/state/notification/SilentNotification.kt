package com.galdanor.eld.state.notification

import android.content.Context

/**
 * Shows nothing, and since showOnce is true it does so at most once.
 */
class SilentNotification : BaseNotification(true) {
    override fun show(context: Context) {
        // Nothing is shown to the user.
    }
}
