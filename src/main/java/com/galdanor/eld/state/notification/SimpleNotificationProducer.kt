/*
 * Makes a non-persistent producer whose factory returns a new ActionNotification each call,
 * running the action with the calling coroutine scope.
 */
package com.galdanor.eld.state.notification

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class SimpleNotificationProducer(
    action: (scope: CoroutineScope, context: Context) -> Unit
) : NotificationProducer(
    getNotificationAction = {
        ActionNotification { context -> action(this, context) }
    },
    persistent = false
)
