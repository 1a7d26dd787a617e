package app.mapping

import app.eld.model.AhnrInfo
import app.eld.model.Event2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventMapperTest {

    @Test
    fun eventSentToServerComesBackEqual() {
        val event = event(EventType.SPECIAL_STATUS, 1, null, AhnrInfo(19000, 1, 2, 3, 4))
        val sent = EventMapper.toServerEvent(event)
        // UNDEFINED malfunction values travel as null.
        assertNull(sent.malfunctionDiagnosticCode)
        assertEquals(event, EventMapper.toLocalEvent(sent, 1))
    }

    @Test(expected = ObjectMappingException::class)
    fun deferralWithoutItsTimeIsRejected() {
        EventMapper.toLocalEvent(EventMapper.toServerEvent(event(EventType.OFF_DUTY_DEFERRAL, 1, null, null)), 1)
    }

    private fun event(type: EventType, code: Int, deferred: Long?, ahnr: AhnrInfo?) = Event2(
        "e1", 55, 3, 7, "app", "agent", 2, 19000, "U1", "C1", "CMV-9", "VIN0001", code, "note", "driver", true,
        1_700_000_000_000, 1_700_000_100_000, 4, 6, "40.1", "-75.2", EventLocationStatusCode.MANUAL, "Trenton, NJ",
        EventMalfunctionDiagnosticCode.UNDEFINED, false, EventMalfunctionDiagnosticDescription.UNDEFINED,
        1200.5, 1210.0, 300, 310, EventOrigin.DRIVER, "driver", 12, "SHIP-1", SortPriority.forEventType(type, code),
        EventStatus.ACTIVE, true, 1, "TR-1", type, 3, deferred, ahnr, OperatingZone.CANADA_SOUTH
    )
}
