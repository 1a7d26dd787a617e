package app.database.migration

import android.content.Context
import app.AppContextHolder
import app.prefs.PreferenceStore
import com.galdanor.eld.repository.DataStorageRoomImpl
import com.galdanor.eld.repository.OperatingZone
import kotlinx.coroutines.runBlocking
import migration.MigrationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class MigrationsTest {

    private val storage = object : PreferenceStore {
        val values = HashMap<String, String>()
        override fun put(key: String, value: String) {
            values[key] = value
        }
        override fun getOrDefault(key: String, defaultValue: String) = values[key] ?: defaultValue
        override fun get(key: String) = values[key]
    }

    @Test
    fun version1DatabaseOpensAtCurrentVersionWithItsData() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // version1.sql is the first schema: the version 9 tables as the manual migrations leave
        // them, less what migrations 1 to 9 add.
        context.openOrCreateDatabase("room-database", Context.MODE_PRIVATE, null).use { db ->
            MigrationsTest::class.java.getResource("version1.sql")!!.readText().lines().filter { it.isNotBlank() }.forEach(db::execSQL)
            db.execSQL("INSERT INTO Timezone (id, name) VALUES (?, ?)", arrayOf<Any>(1, "Eastern"))
            db.execSQL("INSERT INTO Company (id, name, terminalTimeZoneId, usdot) VALUES (?, ?, ?, ?)", arrayOf<Any>(3, "Carrier", 1, "123"))
            db.execSQL(
                "INSERT INTO DriverInfo (id, email, licensingStateId, licenseNumber, termsAndConditionsAcceptedVersion," +
                    " privacyPolicyAcceptedVersion) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any>(7, "driver@carrier.test", 1, "L-1", 1, 1)
            )
            db.execSQL(
                "INSERT INTO DriverInCompany (id, companyId, registrationDate, isExemptEnabled, isPersonalUseAuthorized," +
                    " isYardMovesAuthorized, HOSCargoId, HOSCycleRuleId, HOSRestartId, HOSTypeValue, isHOSCycleRestartEnabled," +
                    " isHOSBreakEnabled, isHOSSbEnabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>(7, 3, 0, 0, 1, 1, 1, 1, 1, "Property", 1, 1, 1)
            )
            db.execSQL(
                "INSERT INTO Log (logDate, driverId, companyId, startDateTime, endDateTime, terminalTimeZoneId, trailerNumbers," +
                    " isCertified, isSynced, logInfoVersion, logInfoOriginAppId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>(19000, 7, 3, 100, 200, 1, "TR-1", 1, 1, 2, "app")
            )
            db.execSQL(
                "INSERT INTO Event (uuid, driverId, companyId, checksum, code, dataDiagnosticIndicator, _datetime," +
                    " distanceSinceLastValidCoordinates, malfunctionIndicator, origin, status, syncState, terminalTimeZoneId, type)" +
                    " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("e1", 7, 3, "C1", 1, 0, 150, 5, 0, 2, 1, 1, 1, 1)
            )
            db.version = 1
        }

        // Room runs every manual migration, then the two automatic ones, and validates the
        // result against the current schema.
        val database = DataStorageRoomImpl.create(context, storage).blockingGet()
        val log = database.ecmDao().findStatusRecord(7, 3, 19000)!!
        assertEquals(listOf(100L, 200L, 2L), listOf(log.startDateTime, log.endDateTime, log.logInfoVersion))
        assertEquals("TR-1", log.trailerNumbers)
        val event = database.eventDao().findEventByKey("e1")!!
        // The single checksum and distance of an old event are its USA ones.
        assertEquals(listOf("C1", 5), listOf(event.checksumUsa, event.distanceSinceLastValidCoordinatesUsa))
        assertEquals(OperatingZone.USA, event.operatingZone)
        assertTrue(MigrationHelper.isUpdateRequired(storage)!!)
        (database as DataStorageRoomImpl).close()
    }
}
