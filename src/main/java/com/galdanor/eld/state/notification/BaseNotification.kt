/*
 * Gates a subclass's show behind a shown flag, so perform calls show only while that flag is
 * unset.
 */
package com.galdanor.eld.state.notification

import actions.ContextAction
import android.content.Context

abstract class BaseNotification(
    private val showOnce: Boolean = true
) : ContextAction {

    private var shown = false

    override fun perform(context: Context) {
        if (!shown) {
            show(context)
            // When showOnce is false, only markDismissed stops later perform calls from showing
            // again.
            if (showOnce) {
                shown = true
            }
        }
    }

    fun markDismissed() {
        shown = true
    }

    protected abstract fun show(context: Context)
}
