package com.galdanor.eld.ui.settings.support

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.state.support.LogPreparationStatus
import com.galdanor.eld.ui.settings.SettingsServerTest
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class SendSupportLogsTest : SettingsServerTest() {

    @Test
    fun supportLogsAreSentWithTheReferenceNumber() {
        Logger.info("SendSupportLogsTest", "line the support team must see")
        val activity = Robolectric.buildActivity(SendSupportLogsActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[SendSupportLogsViewModel::class.java]
        viewModel.refNumberField.value = "12345"
        viewModel.sendLogs("12345")
        waitFor { viewModel.logStatus.value != null }
        assertEquals(LogPreparationStatus.ONLY_APP_LOGS, viewModel.logStatus.value)
        val sent = server.rows("supportLogs").single()
        assertEquals("12345", sent["notes"].asString)
        // The logger's files travel zipped with the request.
        val zips = server.blobs().filterKeys { it.startsWith("support-${sent["id"].asLong}-") }.values
        val lines = zips.flatMap { zip ->
            ZipInputStream(zip.inputStream()).use { z -> generateSequence { z.nextEntry }.map { z.readBytes().decodeToString() }.toList() }
        }
        assertTrue(lines.any { "line the support team must see" in it })
    }
}
