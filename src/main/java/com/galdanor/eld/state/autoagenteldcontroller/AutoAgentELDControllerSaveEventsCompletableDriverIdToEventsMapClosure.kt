/*
 * Returns an event's driver id, which may be null, as a key for grouping events.
 */
package com.galdanor.eld.state.autoagenteldcontroller

import app.eld.model.Event2

internal object AutoAgentELDControllerSaveEventsCompletableDriverIdToEventsMapClosure : (Event2) -> Long? {
    override fun invoke(event: Event2): Long? = event.driverId
}
