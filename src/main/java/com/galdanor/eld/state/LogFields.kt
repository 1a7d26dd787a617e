package com.galdanor.eld.state

import app.eld.model.DriverEldBatch
import app.eld.model.Log2

/*
 * A daily log read under the names the state core uses for it: a log runs from its start
 * (its timestamp) to its end, may wait on an edit suggestion (its batch) and keeps the two events
 * before its start that tell the statuses it opens with.
 */

val Log2.startTime: Long
    get() = startDateTime

val Log2.endTime: Long
    get() = endDateTime

val Log2.timestamp: Long
    get() = startDateTime

val Log2.syncState: Boolean
    get() = isSynced

val Log2.batch: DriverEldBatch?
    get() = editSuggestion

/** The id of the edit suggestion waiting on this log, or null. */
val Log2.pendingChange: Long?
    get() = editSuggestionId

val Log2.startEventUuid: String?
    get() = prevDutyStatusEventId

val Log2.endEventUuid: String?
    get() = prevSpecialStatusEventId

/** A certified log that an accepted edit would change, so it has to be certified again. */
fun Log2.isPending(): Boolean = isCertified
