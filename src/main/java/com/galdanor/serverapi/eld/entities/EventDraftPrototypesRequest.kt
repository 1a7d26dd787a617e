package com.galdanor.serverapi.eld.entities

import com.galdanor.serverapi.eld.EldEvents

/**
 * Body of the on-add prototype request: the events to add to one log, with its version.
 */
data class EventDraftPrototypesRequest(
    private val logWebId: Long,
    private val changeVersion: Long?,
    private val companyId: Long,
    private val prototypes: List<EldEvents.BulkEventPrototype>
)
