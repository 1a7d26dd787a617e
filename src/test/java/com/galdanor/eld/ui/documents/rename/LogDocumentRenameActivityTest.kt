package com.galdanor.eld.ui.documents.rename

import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.ui.log.LogJobs
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.io.File

/** Job 26: a photo attached to the day is uploaded under the given name, then renamed on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogDocumentRenameActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun attachesThenRenamesADocument() {
        val jobs = LogJobs.signIn(server)
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id }
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        LogDocumentRenameActivity.startMe(app, jobs.logId, photo, "photo", true)
        save(shadowOf(app).nextStartedActivity, "Fuel receipt")
        val added = jobs.serverRows(server, "documents") { it["fileName"].asString == "Fuel receipt.jpg" }.first()

        LogDocumentRenameActivity.startMe(app, jobs.logId, added["id"].asLong, "Fuel receipt", "jpg")
        save(shadowOf(app).nextStartedActivity, "Scale ticket")
        jobs.serverRows(server, "documents") { it["id"].asLong == added["id"].asLong && it["fileName"].asString == "Scale ticket.jpg" }
    }

    private fun save(intent: android.content.Intent, name: String) {
        val screen = Robolectric.buildActivity(LogDocumentRenameActivity::class.java, intent).setup().get()
        ViewModelProvider(screen)[LogDocumentRenameViewModel::class.java].saveName(SpannableStringBuilder(name))
    }
}
