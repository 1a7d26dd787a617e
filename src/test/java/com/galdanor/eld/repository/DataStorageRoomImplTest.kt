package com.galdanor.eld.repository

import androidx.room.Room
import app.AppContextHolder
import app.eld.model.AhnrInfo
import app.eld.model.Event2
import app.eld.model.Log2
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.repository.entity.dvir.DvirRole
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class DataStorageRoomImplTest {

    private lateinit var database: DataStorageRoomImpl

    @Before
    fun setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DataStorageRoomImpl::class.java)
            .allowMainThreadQueries()
            .build()
        // The log and its events belong to driver 7 in company 3, on the company's time zone 1.
        val db = database.openHelper.writableDatabase
        db.execSQL("INSERT INTO Timezone (id, name, country) VALUES (?, ?, ?)", arrayOf<Any>(1, "Eastern", "USA"))
        db.execSQL(
            "INSERT INTO Company (id, name, email, terminalTimeZoneId, operatingInUsa, operatingInCanada) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(3, "Carrier", "office@carrier.test", 1, 1, 0)
        )
        db.execSQL(
            "INSERT INTO DriverInfo (id, email, licensingStateId, licenseNumber, measurementSystem, operatingZone," +
                " termsAndConditionsAcceptedVersion, privacyPolicyAcceptedVersion) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(7, "driver@carrier.test", 1, "L-1", "Imperial", "USA", 1, 1)
        )
        db.execSQL(
            "INSERT INTO DriverInCompany (id, companyId, registrationDate, isExemptEnabled, isPersonalUseAuthorized," +
                " isYardMovesAuthorized, eldUserName) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(7, 3, 0, 0, 1, 1, "driver7")
        )
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun logAndItsEventsReadBack() = runBlocking {
        val log = Log2(19000, 7, 3, null, DAY, DAY + 86_400_000, 1, "TR-1", "SHIP-1", null, null, null,
            false, null, null, false, null, 1)
        database.ecmDao().saveStatus(log)
        // Saving the same log again updates it in place.
        log.isCertified = true
        database.ecmDao().saveStatus(log)

        val status = event("a", EventType.CHANGE_STATUS, DAY + 1_000, null)
        val certification = event("b", EventType.CERTIFICATION, DAY + 2_000, AhnrInfo(19000, 1, 2, 3, 4))
        database.eventDao().saveEvents(listOf(status, certification))

        val stored = database.ecmDao().findStatusRecord(7, 3, 19000)!!
        assertEquals(listOf("TR-1", "SHIP-1"), listOf(stored.trailerNumbers, stored.shippingDocumentNumber))
        assertEquals(DAY + 86_400_000, stored.endDateTime)
        assertTrue(stored.isCertified)
        assertEquals(1, database.ecmDao().observeStatuses(7, 3).blockingFirst().size)
        // Only the log's events of the asked type come back, with every field as written.
        assertEquals(listOf(status), database.eventDao().findEvents(7, 3, EventType.CHANGE_STATUS.code, DAY, DAY + 86_400_000))
        assertEquals(certification, database.eventDao().findEventByKey("b"))
    }

    @Test
    fun latestDiagnosticIsTheLastWrittenOfItsSecond() = runBlocking {
        val missingData = EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC
        database.eventDao().saveEvents(listOf(event("d1", EventType.DIAGNOSTIC, DAY, null, 3, missingData)))
        database.eventDao().saveEvents(listOf(event("d2", EventType.DIAGNOSTIC, DAY, null, 4, missingData)))
        // Logged and cleared in the same second: the diagnostic reads as cleared.
        val latest = database.eventDao().findMalfunction(3L, 7L, missingData, EventMalfunctionDiagnosticDescription.UNDEFINED, DAY)
        assertEquals(4, latest!!.code)
    }

    @Test
    fun inspectionWithItsNoteAndSignatureReadsBack() = runBlocking {
        val inspection = DvirInspection2(
            "i1", 3, DvirInspectionType.PRE_TRIP, DAY, "CMV-9", "T-1", "Trenton, NJ", null, 7, false, null,
            DvirReportingDriverSignature(7, "Driver Seven", DAY, "p1"), null, null, OperatingZone.USA, "PL-1",
            "NJ", null, null, 1200.5, MeasurementSystem.IMPERIAL, false, "Driver Seven", "Carrier"
        )
        inspection.driverSignature = DvirPhoto2("p1", "/sign/p1.png", DAY, null)
        inspection.notes = listOf(DvirInspectionNote("n1", "i1", "Driver Seven", DvirRole.DRIVER, DAY + 1, "Tires checked"))
        val dvirDao = database.dvirDao()
        dvirDao.saveInspection(inspection.driverSignature!!)
        dvirDao.saveDvir(inspection)
        dvirDao.saveRemark(inspection.notes.single())

        assertEquals(inspection, dvirDao.findDvirByKey("i1"))
    }

    private fun event(
        uuid: String, type: EventType, time: Long, ahnr: AhnrInfo?, code: Int = 1,
        diagnostic: EventMalfunctionDiagnosticCode = EventMalfunctionDiagnosticCode.UNDEFINED
    ) = Event2(
        uuid, null, 3, 7, "app", null, null, null, null, null, "CMV-9", "VIN0001", code, "note", null, false,
        time, null, null, null, "40.1", "-75.2", EventLocationStatusCode.MANUAL, "Trenton, NJ",
        diagnostic, false, EventMalfunctionDiagnosticDescription.UNDEFINED,
        1200.5, 1210.0, 300, 310, EventOrigin.DRIVER, null, 1, null, SortPriority.DEFAULT,
        EventStatus.ACTIVE, false, 1, null, type, 1, null, ahnr, OperatingZone.USA
    )

    private companion object {
        const val DAY = 1_700_000_000_000L
    }
}
