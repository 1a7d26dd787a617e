/*
 * Turns display events into segments for a duty log graph over a time window. Status events are
 * reduced to an ordered list, buildIntervals walks them to produce contiguous duty intervals plus
 * special-status intervals, and clipSegments splits OFF segments under PC intervals and ON
 * segments under YM intervals. mapEvents draws those intervals as plain segments.
 * mapEventsWithCurrent also takes an edited or new event: it cuts the overlapped part out of every
 * interval, drops the edited event's old interval, fills gaps beside it or adds a trailing OFF
 * segment, then sorts by start time. No state is kept between calls; only Clock.now() is read.
 */
package com.galdanor.eld.ui.common.view.loggraph

import android.util.Range
import com.galdanor.eld.ui.common.Statuses
import com.galdanor.eld.ui.common.Statuses.DutyStatus
import com.galdanor.eld.ui.common.Statuses.SpecialStatus
import app.eventmodel.EventForDisplay
import graph.GraphSegment
import logging.Logger
import app.mapping.DateTimeUtils
import time.Clock
import kotlin.math.min

object LogGraphMapper {
    private const val TAG = "GraphMapperOld"

    /**
     * Splits the segments where a matching special status interval (PC or YM) overlaps them.
     */
    private fun clipSegments(
        segments: List<GraphSegment>,
        activeData: List<GraphActiveData>,
        current: GraphActiveData?
    ): List<GraphSegment> {
        val result: MutableList<GraphSegment> = ArrayList()
        // A current event without a uuid is one being added rather than edited; this flag decides
        // whether highlight is dropped after a split below.
        val pendingAdded = current != null && current.uuid == null

        // base is the part of the segment not yet consumed; each matching special interval cuts a
        // piece off its front, so pieces come out in start order only when activeData is ordered
        // by start.
        segments.forEach { segment ->
            var base = segment
            var covered = false
            val segmentStart = base.startTime
            // statusIndex must be a valid DutyStatus ordinal, or this lookup throws.
            val status = DutyStatus.values()[base.statusIndex]

            for (data in activeData) {
                if (matchesStatus(data, status, segmentStart)) {
                    // Skips a special interval for segments other than the edited one that start
                    // at or after the edited event's end, when the edited event ends after that
                    // interval starts.
                    if (current != null && base.uuid != current.uuid && base.startTime >= current.endTime && current.endTime > data.startTime) {
                        continue
                    }

                    // Disjoint ranges give null and the interval is ignored; ranges are closed, so
                    // touching ranges such as [0,5] and [5,10] yield a zero-length piece [5,5].
                    val range = intersectRange(base.startTime, base.endTime, data) ?: continue
                    // Because matchesStatus only accepts intervals starting at or after the
                    // segment's original start, this can be true only after an earlier interval
                    // has already advanced base.
                    val isLast = !pendingAdded && data.startTime < base.startTime
                    val isHighlighted = base.isHighlighted && !isLast
                    if (base.startTime < range.lower) {
                        result.add(GraphSegment(base.uuid, base.startTime, range.lower, base.statusIndex, isHighlighted))
                    }

                    // The overlapped piece is the only segment in this file built with true as the
                    // last argument.
                    result.add(GraphSegment(base.uuid, range.lower, range.upper, base.statusIndex, isHighlighted, true))
                    if (range.upper < base.endTime) {
                        // The remainder after the overlap becomes the new base, so later special
                        // intervals are tested against it rather than the whole segment.
                        base = GraphSegment(base.uuid, range.upper, base.endTime, base.statusIndex, isHighlighted)
                    } else {
                        // The rest of the segment is fully covered by the special status
                        covered = true
                        break
                    }
                }
            }

            // Reached when nothing matched (the whole segment is kept) or when the last overlap
            // left a tail.
            if (!covered) {
                result.add(base)
            }
        }

        return result
    }

    /**
     * Fills the gaps left between the edited event and its previous and next neighbours.
     */
    private fun addNeighborSegments(
        segments: MutableList<GraphSegment>,
        current: GraphActiveData,
        dutyActives: List<GraphActiveData>,
        specialActives: List<GraphActiveData>,
        placeholder: GraphActiveData
    ) {
        // Position of the edited event's original interval, so its neighbours in time order can be
        // read.
        val index = dutyActives.indexOf(placeholder)
        val last = dutyActives.size - 1
        val next = if (index == last) null else dutyActives[index + 1]
        val prev = if (index - 1 < 0) null else dutyActives[index - 1]

        // When the edited event is moved later than the previous one's end, the previous status is
        // stretched up to the new start. It begins from prev.endTime, covering only the gap.
        if (prev != null && prev.endTime < current.startTime) {
            // Example: prev [100,200], edited event moved to start at 250, so [200,250] is added
            // in prev's status and highlighted; createSegments still removes any part overlapped
            // by the edited event.
            segments.addAll(createSegments(prev.endTime, current.startTime, prev.dutyStatus, prev.uuid ?: "", true, dutyActives, specialActives, current))
        }

        if (next != null && next.startTime > current.endTime) {
            // The next interval's status is stretched back from the edited event's new end to
            // where the next interval begins.
            segments.addAll(createSegments(current.endTime, next.startTime, next.dutyStatus, next.uuid ?: "", true, dutyActives, specialActives, current))
        }
    }

    private fun buildSegments(
        dutyActives: List<GraphActiveData>,
        specialActives: List<GraphActiveData>,
        current: GraphActiveData?,
        toDate: Long
    ): List<GraphSegment> {
        val segments: MutableList<GraphSegment> = ArrayList()
        // The interval whose uuid equals the edited event's gets isHighlighted false, and since
        // createSegments emits only highlighted pieces, the old position disappears from the
        // result.
        dutyActives.forEach { data ->
            val isCurrent = data.uuid == current?.uuid
            segments.addAll(
                createSegments(
                    data.startTime, data.endTime, data.dutyStatus, data.uuid, !isCurrent,
                    dutyActives, specialActives, current
                )
            )
        }

        if (current != null) {
            val modifiedSpecials: MutableList<GraphActiveData> = ArrayList(specialActives)
            // A new event with a special status is added as a special interval so its own segment
            // is clipped like the existing ones.
            if (current.specialStatus != null && current.uuid == null) {
                modifiedSpecials.add(GraphActiveData(null, current.dutyStatus, current.specialStatus, current.startTime, current.endTime))
            }

            // The edited event is drawn as one highlighted segment, then split where a matching
            // special interval overlaps it.
            val items = clipSegments(
                listOf(GraphSegment(current.uuid, current.startTime, current.endTime, current.dutyStatus.ordinal, true)),
                modifiedSpecials,
                current
            ).toMutableList()
            if (current.uuid != null) {
                val placeholder = dutyActives.firstOrNull { it.uuid == current.uuid }
                if (placeholder != null) {
                    addNeighborSegments(items, current, dutyActives, modifiedSpecials, placeholder)
                }
            } else {
                // The trailing OFF segment may not reach past now or the window end, whichever is
                // earlier.
                val currentTime = min(Clock.now(), toDate)
                // The first duty interval starting at or after the event end is taken as the next
                // one; only its start bounds the trailing OFF segment.
                val nextActive = dutyActives.firstOrNull { it.startTime >= current.endTime }
                // Example: event ends at 1000, now 1500, toDate 2000, next interval starts at
                // 1200, so OFF [1000,1200] is added; nothing is added when the bound is not after
                // 1000.
                val item = createTrailingOffSegment(currentTime, current, nextActive)
                if (item != null) {
                    items.add(item)
                }
            }

            segments.addAll(items)
        }

        return segments
    }

    private fun toSegments(
        activeList: List<GraphActiveData>,
        specialActiveList: List<GraphActiveData>
    ): List<GraphSegment> {
        val temp: MutableList<GraphSegment> = ArrayList(activeList.size)
        activeList.forEach { active ->
            val segment = toSegment(active, false)
            temp.add(segment)
        }

        // Without a current event the skip rule and the highlight drop in clipSegments never
        // apply.
        return clipSegments(temp, specialActiveList, null)
    }

    /**
     * Builds the segments of the given interval that are not overlapped by the edited event.
     */
    private fun createSegments(
        startTof: Long,
        endTof: Long,
        dutyStatus: DutyStatus,
        initiator: String?,
        isHighlighted: Boolean,
        active: List<GraphActiveData>,
        specialsActive: List<GraphActiveData>,
        modifiedAct: GraphActiveData?
    ): List<GraphSegment> {
        // A copy, so adding the new event's special interval does not change the caller's list.
        val specials: MutableList<GraphActiveData> = ArrayList(specialsActive)
        val segments: MutableList<GraphSegment> = ArrayList()
        val range = Range(startTof, endTof)
        // Null when there is no edited event or it does not overlap this interval.
        val intersection = intersectRange(range.lower, range.upper, modifiedAct)
        var placeholderRange: Range<Long>? = null
        val placeholder = active.firstOrNull { it.uuid == modifiedAct?.uuid }
        if (modifiedAct != null) {
            if (placeholder != null) {
                // The gap between the original and moved positions when they do not overlap, e.g.
                // original [100,200] moved to [300,400] gives [200,300]; pieces wholly inside it
                // are not highlighted and so are not emitted.
                placeholderRange = if (modifiedAct.endTime < placeholder.startTime) {
                    Range(modifiedAct.endTime, placeholder.startTime)
                } else if (modifiedAct.startTime > placeholder.endTime) {
                    Range(placeholder.endTime, modifiedAct.startTime)
                } else {
                    null
                }
            }

            // Only a new event (no original interval found) contributes its own special interval
            // here.
            if (modifiedAct.specialStatus != null && placeholder == null) {
                specials.add(GraphActiveData(null, modifiedAct.dutyStatus, modifiedAct.specialStatus, modifiedAct.startTime, modifiedAct.endTime))
            }
        }

        // The overlap with the edited event is removed, since that event is drawn separately;
        // interval [0,100] with edited [40,60] keeps [0,40] and [60,100].
        if (intersection != null) {
            if (range.lower < intersection.lower) {
                val beforeRange = Range(range.lower, intersection.lower)
                val isBeforeHighlighted = isHighlighted && (placeholderRange == null || !placeholderRange.contains(beforeRange))
                if (isBeforeHighlighted) {
                    segments.add(GraphSegment(initiator, beforeRange.lower, beforeRange.upper, dutyStatus.ordinal, isBeforeHighlighted))
                }
            }

            if (intersection.upper < range.upper) {
                val afterRange = Range(intersection.upper, range.upper)
                val isAfterHighlighted = isHighlighted && (placeholderRange == null || !placeholderRange.contains(afterRange))
                if (isAfterHighlighted) {
                    segments.add(GraphSegment(initiator, afterRange.lower, afterRange.upper, dutyStatus.ordinal, isAfterHighlighted))
                }
            }
        } else {
            val defaultRange = Range(range.lower, range.upper)
            val isDefaultHighlighted = isHighlighted && (placeholderRange == null || !placeholderRange.contains(defaultRange))
            val defaultSegment = GraphSegment(initiator, defaultRange.lower, defaultRange.upper, dutyStatus.ordinal, isDefaultHighlighted)
            // Unhighlighted pieces are never emitted, so calls with isHighlighted false always
            // return an empty list.
            if (isDefaultHighlighted) {
                segments.add(defaultSegment)
            }
        }

        // Passing modifiedAct enables the skip rule and the highlight drop in clipSegments.
        return clipSegments(segments, specials, modifiedAct)
    }

    private fun toSegment(active: GraphActiveData, isHighlighted: Boolean): GraphSegment {
        return GraphSegment(active.uuid, active.startTime, active.endTime, active.dutyStatus.ordinal, isHighlighted, false)
    }

    private fun createTrailingOffSegment(currentTime: Long, current: GraphActiveData, next: GraphActiveData?): GraphSegment? {
        val endTime = if (next != null) min(currentTime, next.startTime) else currentTime
        // Null when the bound is not after the event end, e.g. the next interval starts exactly at
        // it.
        return if (endTime > current.endTime) GraphSegment(null, current.endTime, endTime, DutyStatus.OFF.ordinal, true, false) else null
    }

    private fun intersectRange(startTime: Long, endTime: Long, range: GraphActiveData?): Range<Long>? {
        if (range == null) return null

        // Only intersect is guarded; building a Range whose start is after its end throws here and
        // is not caught.
        val firstRange = Range(startTime, endTime)
        val secondRange = Range(range.startTime, range.endTime)

        return try {
            firstRange.intersect(secondRange)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The third argument is the segment's original start; the special interval must begin at or
     * after it.
     */
    private fun matchesStatus(data: GraphActiveData, status: DutyStatus, modifiedAct: Long): Boolean {
        when (status) {
            // PC applies only to OFF and YM only to ON; every other duty status never matches.
            DutyStatus.OFF -> if (data.specialStatus != SpecialStatus.PC) {
                return false
            }
            DutyStatus.ON -> if (data.specialStatus != SpecialStatus.YM) {
                return false
            }
            else -> return false
        }

        return data.startTime >= modifiedAct
    }

    @JvmStatic
    fun mapEvents(events: List<EventForDisplay>, startTime: Long, endTime: Long): List<GraphSegment> {
        // Read-only graph: intervals become unhighlighted segments, split only by special
        // intervals.
        val logEvents: List<LogEvent> = convertEvents(events)
        val (first, second) = buildIntervals(logEvents, startTime, endTime)
        return toSegments(first, second)
    }

    @JvmStatic
    fun mapEventsWithCurrent(
        events: List<EventForDisplay>,
        startTime: Long,
        endTime: Long,
        event: GraphActiveData?
    ): List<GraphSegment> {
        val logEvents = convertEvents(events)
        val (first, second) = buildIntervals(logEvents, startTime, endTime)
        val segments = buildSegments(first, second, event, endTime)
        // Sorting is needed because buildSegments appends the edited event and its gap segments
        // after all other segments; the sort is stable, so equal starts keep insertion order.
        return segments.sortedWith { o1: GraphSegment, o2: GraphSegment ->
            compareValues(o1.startTime, o2.startTime)
        }
    }

    private fun convertEvents(events: List<EventForDisplay>): List<LogEvent> {
        val result: MutableList<LogEvent> = ArrayList()
        events.forEach { event ->
            if (Statuses.isStatusEvent(event.type)) {
                var status = Statuses.changeToDutyStatus(event.type, event.code)
                val specialStatus = Statuses.specialStatusFor(null, event.type, event.code)
                // A status event with no duty status becomes EMPTY, so events carrying only a
                // special status still reach buildIntervals.
                if (status == null) {
                    status = DutyStatus.EMPTY
                }

                result.add(LogEvent(event.uuid, status, specialStatus, event.dateTime))
            }
        }

        return result
    }

    /**
     * Returns the duty status intervals and the special status intervals built from the valid events.
     */
    private fun buildIntervals(
        events: List<LogEvent>,
        startTime: Long,
        endTime: Long
    ): Pair<List<GraphActiveData>, List<GraphActiveData>> {
        val specialActives: MutableList<GraphActiveData> = ArrayList()
        val dutyActives: MutableList<GraphActiveData> = ArrayList()
        var currentConstraint: GraphActiveData? = null
        var specialConstraint: GraphActiveData? = null
        val currentTimestamp = Clock.now()
        var prevEventStatus: SpecialStatus? = null
        val validEvents: MutableList<LogEvent> = ArrayList()

        events.forEach { event ->
            if (!DateTimeUtils.isBetween(event.dateTime, startTime, endTime)) {
                Logger.warn(TAG, "Event %s has incorrect dateTime %d (startTime %d, endTime %d), skipped", event.uuid, event.dateTime, startTime, endTime)
            } else if (event.dateTime > currentTimestamp) {
                Logger.warn(TAG, "Event %s has incorrect dateTime %d (newer than current time %d), skipped", event.uuid, event.dateTime, currentTimestamp)
            } else {
                validEvents.add(event)
            }
        }

        // Events are taken in list order; each duty event closes the previous interval, so the
        // list must be in time order. Example: ON at 100, an EMPTY event carrying YM at 150, OFF
        // at 200, window end 1000 give ON [100,200], OFF [200,1000] and special YM [150,200].
        validEvents.forEach { event ->
            if (event.dutyStatus == DutyStatus.EMPTY && currentConstraint != null) {
                // Only an EMPTY-status event while a duty interval is open updates the pending
                // special status, which may be null.
                prevEventStatus = event.specialStatus
            }

            val dutyStatus = event.dutyStatus
            if (dutyStatus != DutyStatus.EMPTY) {
                if (currentConstraint != null) {
                    currentConstraint!!.endTime = event.dateTime
                    // A duty change at the same instant as the previous one leaves a zero-length
                    // interval, which is removed.
                    if (currentConstraint!!.startTime == currentConstraint!!.endTime) {
                        Logger.info(TAG, "Event has zero duration (%d), skipped", currentConstraint!!.startTime)
                        dutyActives.remove(currentConstraint)
                    }

                    if (specialConstraint != null) {
                        // A duty change also ends any open special interval and clears the pending
                        // special status.
                        specialConstraint!!.endTime = event.dateTime
                        specialConstraint = null
                        prevEventStatus = null
                    }
                }

                // The new interval runs to the window end until a later duty event closes it.
                currentConstraint = GraphActiveData(event.uuid, dutyStatus, null, event.dateTime, endTime)
                dutyActives.add(currentConstraint!!)
            }

            if (prevEventStatus != null) {
                // The same special status as the open interval, compared by their specialStatus
                // property, keeps that interval instead of opening another.
                if (specialConstraint != null && specialConstraint!!.specialStatus != null &&
                    prevEventStatus!!.specialStatus == specialConstraint!!.specialStatus!!.specialStatus) {
                    return@forEach
                }

                if (currentConstraint != null) {
                    // The special interval takes the open duty interval's status and end, to be
                    // cut short later by a duty change or a cleared special status.
                    specialConstraint = GraphActiveData(event.uuid, currentConstraint!!.dutyStatus, prevEventStatus, event.dateTime, currentConstraint!!.endTime)
                    specialActives.add(specialConstraint!!)
                }
            } else if (specialConstraint != null) {
                // A cleared special status ends the open special interval at this event.
                specialConstraint!!.endTime = event.dateTime
                specialConstraint = null
            }
        }

        return Pair(dutyActives, specialActives)
    }
}
