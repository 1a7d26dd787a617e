package com.galdanor.eld.state

import app.eld.model.Event2

/**
 * Passes created events on to EldStateLogic for processing.
 */
internal class EldStateLogicClosure1x2(private val logic: EldStateLogic) :
    suspend (List<Event2>) -> Unit {

    /**
     * Events are forwarded as one batch, unchanged.
     */
    override suspend fun invoke(events: List<Event2>) {
        logic.onEventCreate(events)
    }
}
