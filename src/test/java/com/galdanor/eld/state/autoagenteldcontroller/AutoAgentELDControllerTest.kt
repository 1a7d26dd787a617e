package com.galdanor.eld.state.autoagenteldcontroller

import com.galdanor.eld.EldApplication
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 14: the emulated device's running engine is logged as an automatic power-up event for the driver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class AutoAgentELDControllerTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun engineOnIsLoggedAutomatically() {
        TestKeyStore.install()
        val driver = DemoDriver.signIn(server)
        val events = AppComponents.getInstance().database.eventDao()

        DemoDriver.waitFor { events.observeEventByType(driver.companyId, driver.infoId, EventType.ENGINE).blockingGet() != null }
        val engine = events.observeEventByType(driver.companyId, driver.infoId, EventType.ENGINE).blockingGet()!!
        assertEquals(1, engine.code)
        assertEquals(EventOrigin.AUTOMATIC, engine.origin)
    }
}
