package app.eventedit

import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.duty.businesslogic.EventOrigin
import com.galdanor.duty.businesslogic.EventSource
import duty.DutyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Job 21: a drafted duty status splits the log's status and the one it interrupted resumes after it. */
class DutyEventEditorTest {
    private val hour = 3_600_000L
    private val offDuty = EventForEdit("off", 1, 1, 0, null, "Home", EventSource.ORIGINAL, EventOrigin.DRIVER, false)

    private fun draft(uuid: String?, start: Long, end: Long) =
        DutyEvent(uuid, 1, 4, start, end, "Loading", "Yard", "Dock", EventSource.DRAFT_MAIN, EventOrigin.DRIVER, false)

    @Test
    fun draftIsInsertedAndThenMoved() {
        val added = DutyEventEditor.buildEditedEvents(listOf(offDuty), draft(null, 3 * hour, 5 * hour), 24 * hour, 24 * hour)

        assertEquals(listOf(0L, 3 * hour, 5 * hour), added.map { it.startTime })
        assertEquals(listOf(1, 4, 1), added.map { it.code })
        assertEquals(listOf(EventSource.ORIGINAL, EventSource.DRAFT_MAIN, EventSource.DRAFT_ADDITIONAL), added.map { it.source })
        assertEquals("Dock", added[2].startLocation)
        assertNotEquals(added[1].uuid, added[2].uuid)

        val onDuty = added[1]
        val moved = DutyEventEditor.updateEvents(added.toMutableList(), draft(onDuty.uuid, 6 * hour, 8 * hour), 24 * hour, 24 * hour)

        assertEquals(listOf(0L, 6 * hour, 8 * hour), moved.filter { it.isActive }.map { it.startTime })
        assertEquals(listOf(1, 4, 1), moved.filter { it.isActive }.map { it.code })
    }
}
