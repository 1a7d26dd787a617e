package com.galdanor.eld.state.systemnotifications

import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * In the foreground the prompts are dialogs on screen and none is posted to the system; in the
 * background the prompts to show follow the manager's prompts.
 */
internal class SystemNotificationManagerInvokeSuspendInlinedFlatMapLatestClosure1x1(
    private val manager: SystemNotificationManager
) : suspend (FlowCollector<List<SystemNotification>>, ApplicationLifecycleManager.State) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<SystemNotification>>, state: ApplicationLifecycleManager.State) {
        if (state == ApplicationLifecycleManager.State.FOREGROUND) {
            collector.emit(emptyList())
        } else {
            collector.emitAll(manager.promptsFlow)
        }
    }
}
