package com.galdanor.eld.state.systemnotifications

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Posts each list of prompts to show as system notifications.
 */
internal class SystemNotificationManagerInvokeSuspendInlinedMapClosure1x2(
    private val source: Flow<List<SystemNotification>>,
    private val manager: SystemNotificationManager
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect { prompts ->
            withContext(Dispatchers.Main) { SystemNotificationManagerClosure1x4x1(manager, prompts).invoke(this) }
            collector.emit(Unit)
        }
    }
}
