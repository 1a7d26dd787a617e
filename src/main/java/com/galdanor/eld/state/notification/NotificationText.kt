package com.galdanor.eld.state.notification

import android.content.Context

/**
 * A notification's title or message, worked out when a Context is at hand.
 */
fun interface NotificationText {
    fun resolve(context: Context): CharSequence?
}
