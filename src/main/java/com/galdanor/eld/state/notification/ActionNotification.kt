/*
 * Runs a supplied callback as a notification; passing true to the base class means it runs at most
 * once.
 */
package com.galdanor.eld.state.notification

import android.content.Context

class ActionNotification(private val action: ((context: Context) -> Unit)) : BaseNotification(true) {
    override fun show(context: Context) {
        action.invoke(context)
    }
}
