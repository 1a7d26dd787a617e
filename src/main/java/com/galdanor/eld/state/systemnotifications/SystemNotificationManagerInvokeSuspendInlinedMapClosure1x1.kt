package com.galdanor.eld.state.systemnotifications

import com.galdanor.eld.state.EldState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each motion status to the prompts: a stationary vehicle brings paused prompts back;
 * otherwise prompts are paused or dropped as their in-motion behavior says.
 */
internal class SystemNotificationManagerInvokeSuspendInlinedMapClosure1x1(
    private val source: Flow<EldState.MotionStatus>,
    private val manager: SystemNotificationManager
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect { status ->
            if (status == EldState.MotionStatus.STATIONARY) {
                manager.resumePrompts()
            } else {
                val wrappers = manager.currentPromptWrappers
                manager.removePrompts(*wrappers
                    .filter { it.prompt.inMotionBehavior == InMotionAction.REMOVE_ON_NOT_STATIONARY }
                    .map { it.prompt.id }.toTypedArray())
                manager.pausePromptsInList(wrappers.filter { it.prompt.inMotionBehavior == InMotionAction.PAUSE_ON_NOT_STATIONARY })
            }
            collector.emit(Unit)
        }
    }
}
