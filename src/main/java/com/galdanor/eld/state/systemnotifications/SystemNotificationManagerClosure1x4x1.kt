/*
 * Captures a manager and a prompt list, and when invoked with a coroutine scope calls showPrompts
 * on them without using the scope.
 */
package com.galdanor.eld.state.systemnotifications

import kotlinx.coroutines.CoroutineScope

internal class SystemNotificationManagerClosure1x4x1(
    private val manager: SystemNotificationManager,
    private val promptsToShow: List<SystemNotification>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.showPrompts(promptsToShow)
    }
}
