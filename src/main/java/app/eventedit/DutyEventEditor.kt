/*
 * Builds the lists of draft duty events that are saved when a driver inserts, edits or deletes a
 * status segment on a timeline. buildEditedEvents maps the events into segments with
 * DutyEventsMapper.mapActiveEvents, snaps the prototype's bounds to nearby segments, and adds
 * boundary and status events at those anchors. It then merges in the existing events, clipped and
 * flagged where the new segment covers them. removeEvent sends a draft to editDraftSegment or
 * trimDraftSegment by its kind, and updateEvents runs removeEvent and then buildEditedEvents. For
 * editable change-status drafts, updateEvents also re-emits the overlapping special-status events
 * with new bounds. buildEditedEvents, removeEvent and updateEvents all return lists sorted by
 * EventOrderComparator.
 */
package app.eventedit

import com.galdanor.duty.businesslogic.DutyEventsMapper
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.duty.businesslogic.EventOrigin
import com.galdanor.duty.businesslogic.EventSource
import com.galdanor.duty.businesslogic.EventType
import com.galdanor.duty.businesslogic.Statuses
import duty.DutyEvent
import model.TimeRange

/**
 * Keeps no fields: every function works only on the lists passed in and returns a list it built
 * itself, so calls can come in any order.
 */
object DutyEventEditor {

    /**
     * Returns the events that place prototype on the timeline. These are an optional code-0 marker
     * at the previous anchor, the prototype's own events, any closing or continuation events at
     * the next anchor, and then every input event, clipped by clipEventsToRange.
     */
    fun buildEditedEvents(
        events: List<EventForEdit>,
        prototype: DutyEvent,
        start: Long,
        end: Long,
    ): List<EventForEdit> {
        val resultingEvents = mutableListOf<EventForEdit>()

        // actualStart is used only as the mapping point; both anchors below come from prototype's
        // own start and end times, not from start or end.
        val actualStart = minimum(start, end)
        // The pair's first list holds the segments used for anchors and the next entry; the second
        // holds the mapped entries searched for the anchor entry and the next source entry.
        val segmentsResultPair = DutyEventsMapper.mapActiveEvents(events, actualStart)
        val segmentsList = segmentsResultPair.first
        val originalMappedList = segmentsResultPair.second

        // Snaps prototype.startTime to the end of the last closed segment that ends 0 to 59 999 ms
        // after it. For example, with a start of 1 000 000 and a closed segment ending at 1 030
        // 000, the anchor is 1 030 000; a segment ending at 1 070 000 is ignored and the anchor
        // stays at 1 000 000.
        val previousAnchor = findEndAnchor(prototype, segmentsList)
        // Snaps prototype.endTime to the start of the first segment beginning 0 to 59 999 ms after
        // it, otherwise keeps endTime.
        val nextAnchor = findStartAnchor(prototype, segmentsList)

        // The three lookups use different lists: the anchor entry comes from the second mapped
        // list, the next entry from the segments, and the next source entry from the second list
        // via findEntryAt with its flag set to true.
        val existingAnchorEntry = findEntryContaining(originalMappedList, previousAnchor)
        val existingNextEntry = findEntryContaining(segmentsList, nextAnchor)
        val existingNextSourceEntry = findEntryAt(originalMappedList, nextAnchor, true)

        // A code-0 marker at previousAnchor is added only when three things hold. An entry spans
        // the anchor, that entry is not an edited unspecified special status starting exactly
        // there, and it either began before the anchor or is closed.
        if (existingAnchorEntry != null &&
            ((existingAnchorEntry.isUnspecifiedSpecialStatus && existingAnchorEntry.isEdited && existingAnchorEntry.startTime == previousAnchor).not()) &&
            ((existingAnchorEntry.startTime < previousAnchor).or(existingAnchorEntry.isClosed))
        ) {
            // An unspecified special status that starts right at the anchor gives the marker its
            // own comment and start location; in every other case the marker has no comment and
            // takes prototype.startLocation.
            if (existingAnchorEntry.startTime == previousAnchor && existingAnchorEntry.isUnspecifiedSpecialStatus) {
                resultingEvents.add(
                    EventForEdit(
                        getAppVersion(), EventType.SPECIAL_STATUS.code,
                        0, previousAnchor, existingAnchorEntry.comment, existingAnchorEntry.startLocation,
                        EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                    )
                )
            } else {
                resultingEvents.add(
                    EventForEdit(
                        getAppVersion(), EventType.SPECIAL_STATUS.code,
                        0, previousAnchor, null, prototype.startLocation,
                        EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                    )
                )
            }
        }

        // A prototype that carries a status is preceded, at the same anchor, by a CHANGE_STATUS
        // event whose code is the derived duty status from toStatusCode.
        if (prototype.hasStatus) {
            resultingEvents.add(
                EventForEdit(
                    getAppVersion(),
                    EventType.CHANGE_STATUS.code,
                    prototype.toStatusCode(),
                    previousAnchor, prototype.comment, prototype.startLocation,
                    EventSource.DRAFT_MAIN, EventOrigin.DRIVER, false
                )
            )
        }
        // The prototype's own type and code are always added as the DRAFT_MAIN event at
        // previousAnchor, whether or not it has a status.
        resultingEvents.add(
            EventForEdit(
                getAppVersion(), prototype.type, prototype.code,
                previousAnchor, prototype.comment, prototype.startLocation,
                EventSource.DRAFT_MAIN, EventOrigin.DRIVER, false
            )
        )
        // Nothing is emitted at nextAnchor when prototype.endTime equals the end argument; the
        // closing and continuation events below run only when they differ.
        if (prototype.endTime != end) {
            // A status-carrying prototype closes its special status with a code-0 SPECIAL_STATUS
            // marker placed at nextAnchor.
            if (prototype.hasStatus) {
                resultingEvents.add(
                    EventForEdit(
                        getAppVersion(), EventType.SPECIAL_STATUS.code, 0,
                        nextAnchor, null, prototype.endLocation,
                        EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                    )
                )
            }

            // This block is skipped when the next segment is an edited unspecified special status
            // starting exactly at nextAnchor. When there is no next segment at all, a
            // CHANGE_STATUS event with code 1 is placed at nextAnchor.
            if ((existingNextEntry == null) || (existingNextEntry.isUnspecifiedSpecialStatus && existingNextEntry.isEdited && existingNextEntry.startTime == nextAnchor).not()) {
                if (existingNextEntry == null) {
                    resultingEvents.add(
                        EventForEdit(
                            getAppVersion(), EventType.CHANGE_STATUS.code, 1,
                            nextAnchor, null, prototype.endLocation,
                            EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                        )
                    )
                } else {
                    // The next segment is re-emitted at nextAnchor. Special statuses become
                    // DRAFT_MAIN and keep their comment; all other kinds become DRAFT_ADDITIONAL
                    // and lose it.
                    val nextEntrySourceType = if (existingNextEntry.isSpecialStatus) EventSource.DRAFT_MAIN else EventSource.DRAFT_ADDITIONAL
                    // Only an unspecified special status beginning exactly at nextAnchor keeps its
                    // own start location; otherwise the re-emitted event takes
                    // prototype.endLocation.
                    if (existingNextEntry.startTime == nextAnchor && existingNextEntry.isUnspecifiedSpecialStatus) {
                        resultingEvents.add(
                            EventForEdit(
                                getAppVersion(), existingNextEntry.type,
                                existingNextEntry.code, nextAnchor, existingNextEntry.comment, existingNextEntry.startLocation,
                                nextEntrySourceType, existingNextEntry.origin, false
                            )
                        )
                    } else {
                        resultingEvents.add(
                            EventForEdit(
                                getAppVersion(), existingNextEntry.type,
                                existingNextEntry.code, nextAnchor,
                                if (nextEntrySourceType == EventSource.DRAFT_MAIN) existingNextEntry.comment else null,
                                prototype.endLocation, nextEntrySourceType, existingNextEntry.origin, false
                            )
                        )
                    }
                    // Because && binds tighter than ||, this reads as "null OR (not an edited
                    // unspecified special status at the anchor AND its derived status equals the
                    // next segment's code AND not closed)". The null case is then excluded on the
                    // next line.
                    val shouldAddNext = (existingNextSourceEntry == null) || (existingNextSourceEntry.isUnspecifiedSpecialStatus && existingNextSourceEntry.isEdited && existingNextSourceEntry.startTime == nextAnchor)
                        .not() &&
                            isSameStatus(existingNextSourceEntry, existingNextEntry) && (existingNextSourceEntry.isClosed.not())

                    if (existingNextSourceEntry != null && shouldAddNext) {
                        // The same source-type and location rules as for the next segment apply to
                        // the mapped source entry at nextAnchor.
                        val nextSourceEntrySourceType = if (existingNextSourceEntry.isSpecialStatus) EventSource.DRAFT_MAIN else EventSource.DRAFT_ADDITIONAL
                        if (existingNextSourceEntry.startTime == nextAnchor && existingNextSourceEntry.isUnspecifiedSpecialStatus) {
                            resultingEvents.add(
                                EventForEdit(
                                    getAppVersion(), existingNextSourceEntry.type,
                                    existingNextSourceEntry.code, nextAnchor, existingNextSourceEntry.comment,
                                    existingNextSourceEntry.startLocation,
                                    nextSourceEntrySourceType, existingNextSourceEntry.origin, false
                                )
                            )
                        } else {
                            resultingEvents.add(
                                EventForEdit(
                                    getAppVersion(),
                                    existingNextSourceEntry.type,
                                    existingNextSourceEntry.code,
                                    nextAnchor,
                                    if (nextSourceEntrySourceType == EventSource.DRAFT_MAIN) existingNextSourceEntry.comment else null,
                                    prototype.endLocation, nextSourceEntrySourceType, existingNextSourceEntry.origin, false
                                )
                            )
                        }
                    }
                }
            }
        }

        // Every input event follows. Those starting inside [previousAnchor, nextAnchor] are
        // re-created with the last flag true, or dropped if edited, subject to the boundary
        // exceptions in clipEventsToRange.
        resultingEvents.addAll(clipEventsToRange(events, previousAnchor, nextAnchor, segmentsList))
        // Events at equal times are ordered by the comparator's tie rules, so markers and
        // change-status events come out ahead of the ones they bound.
        resultingEvents.sortWith(EventOrderComparator())

        return resultingEvents
    }

    /**
     * Removes selected segment from events list and returns events for editing proceed
     */
    fun removeEvent(
        events: MutableList<EventForEdit>,
        prototypeUuid: String,
        start: Long,
        end: Long
    ): MutableList<EventForEdit> {
        // The uuid must match an event in the list and that event must not be original; otherwise
        // IllegalArgumentException is thrown before any mapping is done.
        val segmentPrototypeEvent = events.find {
            it.uuid == prototypeUuid
        }
        if (segmentPrototypeEvent == null) {
            throw IllegalArgumentException("Event with prototype UUID not found in events list")
        }

        if (segmentPrototypeEvent.isOriginal) {
            throw IllegalArgumentException("Only draft event deletion is supported")
        }

        val actualStart = minimum(start, end)
        // Change-status drafts are removed by rebuilding the statuses around their segment; every
        // other draft is removed by flagging the special-status events inside its mapped range.
        val resultEvents = if (segmentPrototypeEvent.isChangeStatus)
            editDraftSegment(events, prototypeUuid, actualStart)
        else
            trimDraftSegment(events, prototypeUuid, actualStart)
        return resultEvents
    }

    /**
     * Looks up the deleted draft among the segments, uses its start and end as the range, and
     * clips the events inside that range. rebuildEditedEvents then restores the status events
     * needed at both bounds.
     */
    private fun editDraftSegment(
        events: MutableList<EventForEdit>,
        prototypeUUID: String,
        start: Long,
    ): MutableList<EventForEdit> {
        val resultEvents = mutableListOf<EventForEdit>()
        val segmentsResultPair = DutyEventsMapper.mapActiveEvents(events, start)
        val segmentsList = segmentsResultPair.first
        val originalMappedList = segmentsResultPair.second

        // The draft has to appear in the segments list, not only in the event list; otherwise
        // IllegalArgumentException is thrown even though removeEvent found the uuid.
        val deletedSegment = segmentsList.find { it.uuid == prototypeUUID }
            ?: throw IllegalArgumentException("Segment with prototype UUID not found in segments list")

        val previousAnchor = deletedSegment.startTime
        val nextAnchor = deletedSegment.endTime

        val clippedEvents = clipEventsToRange(events, previousAnchor, nextAnchor, segmentsList)
        resultEvents.addAll(
            rebuildEditedEvents(
                clippedEvents,
                previousAnchor,
                nextAnchor,
                events,
                segmentsList,
                originalMappedList
            )
        )
        resultEvents.sortWith(EventOrderComparator())
        return resultEvents
    }

    /**
     * Looks up the draft in the second mapped list and passes its bounds to filterEventsInRange,
     * which flags only special-status events.
     */
    private fun trimDraftSegment(
        events: MutableList<EventForEdit>,
        prototypeUUID: String,
        start: Long
    ): MutableList<EventForEdit> {
        val resultingEvents = mutableListOf<EventForEdit>()

        val segmentsResultPair = DutyEventsMapper.mapActiveEvents(events, start)
        val originalMappedList = segmentsResultPair.second

        // Unlike editDraftSegment, this search uses the second mapped list, so a draft missing
        // from that list throws IllegalArgumentException.
        val deletedSegment = originalMappedList.find { it.uuid == prototypeUUID }
            ?: throw IllegalArgumentException("Segment with prototype UUID not found in segments list")

        resultingEvents.addAll(
            filterEventsInRange(
                events,
                deletedSegment.startTime,
                deletedSegment.endTime
            )
        )
        resultingEvents.sortWith(EventOrderComparator())
        return resultingEvents
    }

    /**
     * Compare modified event with events list. Return edited events for save
     */
    fun updateEvents(
        events: MutableList<EventForEdit>,
        prototype: DutyEvent,
        start: Long,
        end: Long
    ): MutableList<EventForEdit> {

        // The checks run in this order: a non-empty uuid, a matching event, and then a
        // non-ORIGINAL source. removeEvent later also rejects events whose isOriginal is set.
        if (prototype.uuid.isNullOrEmpty()) {
            throw IllegalArgumentException("UUID can't be empty in editing prototype")
        }

        val segmentPrototypeEvent = events.find {
            it.uuid == prototype.uuid
        }
        if (segmentPrototypeEvent == null) {
            throw IllegalArgumentException("Event with prototype UUID not found in events list")
        }

        val actualStart = minimum(start, end)

        if (prototype.source == EventSource.ORIGINAL) {
            throw IllegalArgumentException("Original event edit isn't supported (drafts only)")
        }

        // removeEvent works on a copy made by toMutableList. The old segment is removed first, and
        // buildEditedEvents then inserts the prototype into what remains.
        val updatedEvents = removeEvent(events.toMutableList(), prototype.uuid, start, end).toMutableList()
        val resultEvents = buildEditedEvents(updatedEvents, prototype, start, end).toMutableList()

        // The follow-up pass below maps the unmodified events, so segments and anchors describe
        // the timeline as it stood before the edit.
        if (segmentPrototypeEvent.isChangeStatus && prototype.isEditable) {
            val segmentsResultPair = DutyEventsMapper.mapActiveEvents(events, actualStart)
            val segmentsList = segmentsResultPair.first
            val originalMappedList = segmentsResultPair.second
            val previousAnchor =
                findEndAnchor(prototype, segmentsList)
            val nextAnchor = findStartAnchor(prototype, segmentsList)

            // Now we need to edit comments on statuses
            val editedSegment = segmentsList.find { it.uuid == prototype.uuid }
                ?: throw IllegalArgumentException("Can't find segment for event")

            val replacements = mutableListOf<Pair<EventForEdit, EventForEdit>>()

            // Collects a start/end pair for each mapped entry whose derived status equals
            // prototype.code and whose span overlaps the edited segment by a non-zero length.
            originalMappedList.forEach { originalEvent ->
                if (!isSameStatus(originalEvent, prototype)) return@forEach

                val eventRange = TimeRange(originalEvent.startTime, originalEvent.endTime)
                val segmentRange = TimeRange(editedSegment.startTime, editedSegment.endTime)
                val intersection = eventRange.intersect(segmentRange)
                    ?: return@forEach
                if (intersection.length == 0L) return@forEach

                // If the segment starts at or before the entry, the entry's own event from events
                // is reused (first throws if it is absent). Otherwise a new DRAFT_MAIN event
                // begins at the overlap's start.
                val replaceStart = if (editedSegment.startTime <= originalEvent.startTime) {
                    events.first { it.uuid == originalEvent.uuid }
                } else {
                    EventForEdit(
                        getAppVersion(), originalEvent.type,
                        originalEvent.code, intersection.start, null, null,
                        EventSource.DRAFT_MAIN, EventOrigin.DRIVER, false
                    )
                }

                // The end reuses an active unspecified special status already at the overlap's
                // end, but only if the segment reaches that far; otherwise a new code-0 marker is
                // created.
                val replaceEndUnspecified =
                    events.find { it.startTime == intersection.end && it.isUnspecifiedSpecialStatus && it.isActive }

                val replaceEnd = if (editedSegment.endTime >= intersection.end && replaceEndUnspecified != null) {
                    replaceEndUnspecified
                } else {
                    EventForEdit(
                        getAppVersion(), EventType.SPECIAL_STATUS.code,
                        0, intersection.end, null, null,
                        EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                    )
                }
                replacements.add(
                    replaceStart to replaceEnd
                )
            }

            // Each pair is clipped to the new anchors. A pair whose span from origin to
            // destination does not overlap [previousAnchor, nextAnchor] by a non-zero length adds
            // nothing.
            replacements.forEach { r ->
                var origin = r.first
                var destination: EventForEdit? = r.second

                val newRange = TimeRange(previousAnchor, nextAnchor)

                // destination is declared nullable only so it can be dropped further down; at this
                // point it still holds r.second.
                destination!!
                val originRange = TimeRange(origin.startTime, destination.startTime)
                val intersection = originRange.intersect(newRange)
                    ?: return@forEach
                if (intersection.length == 0L) return@forEach

                // An origin at exactly previousAnchor is rebuilt with prototype.startLocation and
                // its own comment. If the anchor lies later, a new DRAFT_MAIN event with
                // prototype's comment starts at the overlap. If the anchor lies earlier, origin is
                // kept unchanged.
                if (previousAnchor == origin.startTime) {
                    origin = EventForEdit(
                        origin, prototype.startLocation, origin.comment
                    )
                } else if (previousAnchor >= origin.startTime) {
                    origin = EventForEdit(
                        getAppVersion(),
                        origin.type,
                        origin.code,
                        intersection.start,
                        prototype.comment,
                        prototype.startLocation,
                        EventSource.DRAFT_MAIN,
                        EventOrigin.DRIVER,
                        false
                    )
                }

                // A destination at exactly nextAnchor is dropped when end equals nextAnchor and
                // otherwise rebuilt with prototype.endLocation. If nextAnchor falls before it, it
                // is replaced by a code-0 marker at the overlap's end.
                if (nextAnchor == destination.startTime) {
                    destination = if (end == nextAnchor) {
                        null
                    } else {
                        EventForEdit(
                            destination, prototype.endLocation, destination.comment
                        )
                    }
                } else if (nextAnchor < destination.startTime) {
                    destination = EventForEdit(
                        getAppVersion(),
                        EventType.SPECIAL_STATUS.code,
                        0,
                        intersection.end,
                        null,
                        prototype.endLocation,
                        EventSource.DRAFT_ADDITIONAL,
                        EventOrigin.DRIVER,
                        false
                    )
                }
                resultEvents.add(origin)
                if (destination != null) {
                    resultEvents.add(destination)
                }
            }
        }
        resultEvents.sortWith(EventOrderComparator())
        return resultEvents
    }

    private fun rebuildEditedEvents(
        clippedEvents: List<EventForEdit>,
        start: Long,
        end: Long,
        events: MutableList<EventForEdit>,
        segmentList: List<DutyEvent>,
        sourceEvents: List<DutyEvent>,
    ): MutableList<EventForEdit> {
        // Deactivated events starting within [start, end] are re-created with the final argument
        // false, the value used for fresh drafts; all others pass through as clipped.
        val mExistingEvents = clippedEvents.map { if (it.isDeactivated && it.startTime in (start..end)) EventForEdit(it.uuid, it.type, it.code, it.startTime, it.comment, it.startLocation, it.source, it.origin, false) else it }.toMutableList()
        val existingAnchorEntry = findEntryContaining(segmentList, start)
        val nextAnchorEntry = findEntryContaining(sourceEvents, start)
        // The clipped events are mapped again at end. The first list is searched for the status at
        // start, and the second list for the special entry at start and at end.
        val nextSourceMappedList = DutyEventsMapper.mapOriginalEvents(clippedEvents, end)
        // The start bound is restored only when the segment covering start is a change-status.
        if (existingAnchorEntry != null && existingAnchorEntry.isChangeStatus) {

            val sourceEntry = findEntryContaining(nextSourceMappedList.first, start)
            val nextSourceEntry = findEntryContaining(nextSourceMappedList.second, start)

            // When no status in the clipped mapping covers start, a CHANGE_STATUS with code 1
            // spanning start to end is used instead.
            val actualSourceEntry = sourceEntry ?: DutyEvent(
                getAppVersion(), EventType.CHANGE_STATUS.code, 1,
                start, end, null, null, null, EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
            )

            // The status at start is re-added when the clipped status differs from the segment's
            // code. It is also re-added when a special entry covers start but the clipped mapping
            // has none there or has one with a different code.
            if (actualSourceEntry.code != existingAnchorEntry.code ||
                (nextAnchorEntry != null &&
                        ((nextSourceEntry == null) || (nextAnchorEntry.code != nextSourceEntry.code)))
            ) {

                // An unspecified special status starting at start is carried over only when the
                // entry covering start is itself a change-status.
                if (nextAnchorEntry != null && nextAnchorEntry.isChangeStatus) {
                    val foundUnknownSegment = events.find { event ->
                        event.startTime == start && event.isUnspecifiedSpecialStatus
                    }
                    if (foundUnknownSegment != null) {
                        mExistingEvents.add(foundUnknownSegment)
                    }
                }

                val sourceTypeToSet = EventSource.DRAFT_ADDITIONAL

                // The location comes from the first event in events that starts exactly at start,
                // or is null if none does.
                val startLocation = events.find { it.startTime == start }?.startLocation
                mExistingEvents.add(
                    EventForEdit(
                        getAppVersion(),
                        actualSourceEntry.type,
                        actualSourceEntry.code,
                        start,
                        null,
                        startLocation,
                        sourceTypeToSet,
                        actualSourceEntry.origin,
                        false
                    )
                )

                // The special source entry is restored as well, at start, when its derived status
                // matches the restored status code.
                if (nextSourceEntry != null && isSameStatus(nextSourceEntry, actualSourceEntry)) {
                    mExistingEvents.add(
                        EventForEdit(
                            getAppVersion(),
                            nextSourceEntry.type,
                            nextSourceEntry.code,
                            start,
                            null,
                            startLocation,
                            sourceTypeToSet,
                            nextSourceEntry.origin,
                            false
                        )
                    )
                }
            }
        }

        // End side: the segment covering end and the mapped event found at end decide which events
        // are re-added at the far bound.
        val existingAnchorEntryLast =
            findEntryContaining(segmentList, end)
        val nextAnchorEntryLast = findEntryAt(sourceEvents, end, true)
        if (existingAnchorEntryLast != null) {
            // For a special-status segment, its event is looked up by uuid (first throws if
            // absent). When that event starts exactly at end, any original events at end are
            // passed to removeOrMarkEvent.
            if (existingAnchorEntryLast.isSpecialStatus) {
                val actualExistingEvent =
                    events.first { it.uuid == existingAnchorEntryLast.uuid }
                if (actualExistingEvent.startTime == end) {
                    val searchResult = mExistingEvents.filter {
                        it.startTime == end && it.isOriginal
                    }
                    searchResult.forEach {
                        removeOrMarkEvent(mExistingEvents, it.uuid)
                    }
                }
                // A code-0 marker at end is added only when the clipped mapping still has a
                // special entry covering end.
                if (findEntryContaining(nextSourceMappedList.second, end) != null) {
                    mExistingEvents.add(
                        EventForEdit(
                            getAppVersion(), EventType.SPECIAL_STATUS.code,
                            0, end, null, existingAnchorEntryLast.startLocation,
                            EventSource.DRAFT_ADDITIONAL, EventOrigin.DRIVER, false
                        )
                    )
                }
                mExistingEvents.add(actualExistingEvent)
                if (nextAnchorEntryLast != null) {
                    mExistingEvents.add(
                        events.first { it.uuid == nextAnchorEntryLast.uuid }
                    )
                }
            } else if (!existingAnchorEntryLast.isOriginal && existingAnchorEntryLast.isUnspecifiedSpecialStatus) {
            }
        }

        return mExistingEvents
    }

    /**
     * For status-carrying events, the result is the code of the duty status mapped from type and
     * code, and !! throws if no mapping exists. For other events, the type itself is returned.
     */
    private fun DutyEvent.toStatusCode() = if (this.hasStatus)
        Statuses.getDutyStatusForSpecial(this.type, this.code)!!.code else this.type

    // True when the duty status derived from event's type and code matches other's code
    private fun isSameStatus(event: DutyEvent, other: DutyEvent): Boolean {
        // Returns false when type and code map to no duty status.
        val status = Statuses.getDutyStatusForSpecial(event.type, event.code)
        return status != null && status.code == other.code
    }

    /**
     * Returns the DRAFT_MAIN entries from both mapped lists, segments first. sortWith is stable,
     * so at equal start times the segments stay ahead of the special entries.
     */
    fun getDraftSegments(
        events: MutableList<EventForEdit>, start: Long
    ): MutableList<DutyEvent> {
        val adding = mutableListOf<DutyEvent>()
        val segmentsResultPair = DutyEventsMapper.mapActiveEvents(events, start)
        val changeStatusSegments =
            segmentsResultPair.first.filter { it.source == EventSource.DRAFT_MAIN }.toMutableList()
        val specialStatusSegments =
            segmentsResultPair.second.filter { it.source == EventSource.DRAFT_MAIN }.toMutableList()
        adding.addAll(changeStatusSegments)
        adding.addAll(specialStatusSegments)
        if (adding.size > 1) {
            adding.sortWith(SegmentTimeComparator())
        }
        return adding
    }

    /**
     * Breaks ties at equal start times only. An unspecified special status on the left comes
     * first, and a change-status comes before a special status with a non-zero code; all other
     * ties return 0.
     */
    private class EventOrderComparator : Comparator<EventForEdit> {
        override fun compare(o1: EventForEdit, o2: EventForEdit): Int {
            if (o1.startTime == o2.startTime) {
                if (o1.isUnspecifiedSpecialStatus) return -1 //Ensure 0:0:0 has priority over others
                if (o1.isChangeStatus && o2.isSpecialStatus && o2.code != 0) return -1
            }
            return o1.startTime.compareTo(o2.startTime)
        }
    }

    /**
     * Drafts starting in [start, end] are flagged, and edited ones among them are dropped.
     * Originals in that range are flagged too, except non-unspecified ones exactly at end and
     * unspecified ones exactly at start. For example, with a range of 100..200, an original
     * CHANGE_STATUS at 200 is kept as is, while one at 150 is re-created flagged.
     */
    private fun clipEventsToRange(
        events: List<EventForEdit>,
        start: Long,
        end: Long,
        segmentList: List<DutyEvent>
    ): List<EventForEdit> = events.mapNotNull { event ->
        val inRange = event.startTime in start..end
        val extraRange = if (event.isOriginal) {
            inRange && (event.startTime == end && event.isUnspecifiedSpecialStatus.not()).not() &&
                    (event.startTime == start && event.isUnspecifiedSpecialStatus).not()
        } else {
            inRange
        }
        if (!extraRange) {
            event
        } else {
            if (event.isEdited) return@mapNotNull null
            EventForEdit(event.uuid, event.type, event.code, event.startTime, event.comment, event.startLocation, event.source, event.origin, true)
        }
    }

    /**
     * Only special-status events starting within [start, end] are flagged or, if edited, dropped.
     * An unspecified one exactly at start and a non-unspecified one exactly at end pass through
     * unchanged, as do all events of other kinds.
     */
    private fun filterEventsInRange(
        events: MutableList<EventForEdit>,
        start: Long,
        end: Long,
    ): List<EventForEdit> = events.mapNotNull { event ->
        val inRange = start <= event.startTime && event.startTime <= end
        val extraRange = if (inRange && event.isSpecialStatus) {
            (event.startTime == start && event.isUnspecifiedSpecialStatus).not() &&
                    (event.startTime == end && event.isUnspecifiedSpecialStatus.not()).not()
        } else {
            false
        }
        if (!extraRange) {
            event
        } else {
            if (event.isEdited) return@mapNotNull null
            EventForEdit(event.uuid, event.type, event.code, event.startTime, event.comment, event.startLocation, event.source, event.origin, true)
        }
    }

    // Snaps to a segment starting less than a minute after the given segment's end
    private fun findStartAnchor(segment: DutyEvent, segments: List<DutyEvent>): Long =
        segments.find { (it.startTime >= segment.endTime) && ((it.startTime - segment.endTime) < 60000L) }?.startTime
            ?: segment.endTime

    // Snaps to the last matching segment ending less than a minute after the given segment's start
    private fun findEndAnchor(segment: DutyEvent, segments: List<DutyEvent>): Long =
        segments.findLast { ((it.isClosed) && (0 <= (it.endTime - segment.startTime)) && ((it.endTime - segment.startTime) < 60000L)) }?.endTime
            ?: segment.startTime

    /**
     * Orders segments by ascending start time and returns 0 for equal starts, leaving ties in
     * their existing order under a stable sort.
     */
    class SegmentTimeComparator : Comparator<DutyEvent> {

        override fun compare(o1: DutyEvent, o2: DutyEvent): Int {
            return compareValues(o1.startTime, o2.startTime)
        }

    }
}
