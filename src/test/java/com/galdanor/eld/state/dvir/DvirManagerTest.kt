package com.galdanor.eld.state.dvir

import com.galdanor.eld.ui.dvir.DvirJobs
import dvir.DvirInspection2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Jobs 33-37: the DVIR refresh replaces the local list with the server's only once the company's inspections are all sent. */
@RunWith(RobolectricTestRunner::class)
class DvirManagerTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun theRefreshLeavesTheLocalListAloneWhileAnInspectionIsNotSent() {
        val jobs = DvirJobs.signIn(server)
        val dao = jobs.components.database.dvirDao()
        val fromServer = jobs.inspection().copy(isSynced = true)
        val refresh = { local: DvirInspection2 ->
            runBlocking {
                DvirManagerRefreshInspectionsClosure1x2x1(
                    jobs.components.dvirManager, jobs.driver.companyId!!, jobs.driver.infoId, listOf(local.uuid),
                    listOf(fromServer.uuid to fromServer), mapOf(fromServer.uuid to fromServer)
                ).invoke(this)
            }
        }
        // The server answers nothing meanwhile, so the sync that the new report starts cannot send it.
        synchronized(server) {
            val local = jobs.store(jobs.inspection())
            refresh(local)
            assertNotNull(runBlocking { dao.findDvirByKey(local.uuid) })
            assertNull(runBlocking { dao.findDvirByKey(fromServer.uuid) })

            dao.clearKey(local.uuid).blockingAwait()
            refresh(local)
            assertNull(runBlocking { dao.findDvirByKey(local.uuid) })
            assertNotNull(runBlocking { dao.findDvirByKey(fromServer.uuid) })
        }
    }
}
