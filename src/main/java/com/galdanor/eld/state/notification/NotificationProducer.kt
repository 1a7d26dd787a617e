/*
 * Pairs a suspend factory that may return no notification with a persistence flag.
 */
package com.galdanor.eld.state.notification

import kotlinx.coroutines.CoroutineScope

open class NotificationProducer(
    val getNotificationAction: suspend CoroutineScope.() -> BaseNotification?,
    val persistent: Boolean
)
