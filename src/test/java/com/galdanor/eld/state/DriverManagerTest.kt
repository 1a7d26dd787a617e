package com.galdanor.eld.state

import org.robolectric.RuntimeEnvironment
import app.eld.model.DriverInCompany2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.DriverInfo
import app.prefs.PreferenceStore
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManagerImpl
import database.AppDatabase
import app.repository.EventDao2
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * Who drives and whose log the screens show when one or two drivers are signed in.
 */
@RunWith(RobolectricTestRunner::class)
class DriverManagerTest {

    private class MemoryStore : PreferenceStore {
        val values = HashMap<String, String?>()
        override fun put(key: String, value: String?) { values[key] = value }
        override fun getOrDefault(key: String, defaultValue: String?): String? = values[key] ?: defaultValue
        override fun get(key: String): String? = values[key]
    }

    private lateinit var store: MemoryStore
    private lateinit var manager: DriverManager
    private lateinit var authorization: AuthorizationStateImpl

    // The duty status reads go to a database that holds nothing; they fail and are only logged.
    // Its events table stores nothing either.
    private val emptyEvents = Proxy.newProxyInstance(
        EventDao2::class.java.classLoader, arrayOf(EventDao2::class.java)
    ) { _, method, _ -> if (method.name == "observeAllEvents") Observable.never<Any>() else null }
    private val emptyDatabase = Proxy.newProxyInstance(
        AppDatabase::class.java.classLoader, arrayOf(AppDatabase::class.java)
    ) { _, method, _ -> if (method.name == "eventDao") emptyEvents else null } as AppDatabase

    private fun driver(id: Long) = DriverInCompanyWithInfo(
        DriverInCompany2(id * 10, 7L, 0L, false, true, true, null, null, "user$id", emptyList()),
        DriverInfo(id, "First$id", "Last$id", "d$id@example.com", null, null, 1L, "L$id",
            MeasurementSystem.IMPERIAL, OperatingZone.USA, 1, 1, false)
    )

    @Before
    fun setUp() {
        store = MemoryStore()
        authorization = AuthorizationStateImpl(store)
        manager = DriverManager(
            RuntimeEnvironment.getApplication(), store, emptyDatabase, ApplicationLifecycleManagerImpl(RuntimeEnvironment.getApplication()), null,
            authorization, null, null, null, null, null, null, null, null
        )
    }

    @Test
    fun firstDriverDrivesAndIsShown() {
        manager.login(driver(1))
        assertEquals(1L, manager.activeDriver!!.infoId)
        assertEquals(1L, manager.currentDriverId)
        assertNull(manager.coDriver)
    }

    @Test
    fun secondDriverBecomesCoDriverAndCanBeShown() {
        manager.login(driver(1))
        manager.login(driver(2))
        assertEquals(1L, manager.activeDriver!!.infoId)
        assertEquals(2L, manager.coDriver!!.infoId)
        assertEquals(1L, manager.currentDriverId)

        manager.selectDriver(2)
        assertEquals(2L, manager.currentDriverId)
        assertEquals(1L, manager.activeDriver!!.infoId)
    }

    @Test
    fun takeOverSwapsTheDriverAtTheWheel() {
        manager.login(driver(1))
        manager.login(driver(2))
        manager.takeOver()
        assertEquals(2L, manager.activeDriver!!.infoId)
        assertEquals(2L, manager.currentDriverId)
        assertEquals(1L, manager.coDriver!!.infoId)
    }

    @Test
    fun whenTheActiveDriverLeavesTheCoDriverDrives() {
        manager.login(driver(1))
        manager.login(driver(2))
        manager.logout(1)
        assertEquals(listOf(2L), manager.drivers.map { it.infoId })
        assertEquals(2L, manager.activeDriver!!.infoId)
        assertEquals(2L, manager.currentDriverId)
        assertNull(manager.coDriver)
    }

    @Test
    fun aSessionThatCannotBeRenewedSignsTheDriverOut() {
        manager.login(driver(1))
        authorization.setAuthState(1, AuthEvent.Expired)
        assertEquals(emptyList<Long>(), manager.drivers.map { it.infoId })
        assertEquals(AuthEvent.Expired, manager.authEvent)
        // A task of a driver already signed out leaves no sign-in prompt pending.
        manager.authEvent = null
        authorization.setAuthState(1, AuthEvent.Expired)
        assertNull(manager.authEvent)
    }

    @Test
    fun signedInDriversAreStored() {
        manager.login(driver(1))
        manager.login(driver(2))
        assertEquals("1,2", store.values.values.firstOrNull { it == "1,2" })
    }
}
