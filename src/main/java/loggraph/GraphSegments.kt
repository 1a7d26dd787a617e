package loggraph

import com.galdanor.duty.businesslogic.DutyEventsMapper
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.duty.businesslogic.Statuses
import graph.GraphSegment

/**
 * Builds the log graph's segments from events being edited: each active duty status runs until the
 * next one (the last until end), cut to start..end; the parts a PC or YM period covers are marked
 * special.
 */
object GraphSegments {

    fun toSegments(events: List<EventForEdit>, start: Long, end: Long): MutableList<GraphSegment?> {
        val mapped = DutyEventsMapper.mapActiveEvents(events, end)
        val specials = mapped.second.filter { Statuses.getDutyStatusForSpecial(it.type, it.code) != null }
        val segments = ArrayList<GraphSegment?>()
        for (event in mapped.first) {
            val status = Statuses.getDutyStatus(event.type, event.code) ?: continue
            var from = maxOf(event.startTime, start)
            val to = minOf(event.endTime, end)
            for (special in specials.sortedBy { it.startTime }) {
                if (Statuses.getDutyStatusForSpecial(special.type, special.code) != status) continue
                val specialFrom = maxOf(special.startTime, from)
                val specialTo = minOf(special.endTime, to)
                if (specialFrom >= specialTo) continue
                if (from < specialFrom) segments.add(GraphSegment(event.uuid, from, specialFrom, status.ordinal, false))
                segments.add(GraphSegment(event.uuid, specialFrom, specialTo, status.ordinal, false, true))
                from = specialTo
            }
            if (from < to) segments.add(GraphSegment(event.uuid, from, to, status.ordinal, false))
        }
        return segments
    }
}
