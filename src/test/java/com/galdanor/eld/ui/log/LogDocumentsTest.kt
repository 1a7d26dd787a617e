package com.galdanor.eld.ui.log

import android.app.Activity
import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModelProvider
import app.eld.model.Document2
import com.galdanor.eld.EldApplication
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.documents.rename.LogDocumentRenameActivity
import com.galdanor.eld.ui.documents.rename.LogDocumentRenameViewModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.io.File

/** Job 26: a document attached to the day is renamed, shows in the log and is deleted from it and from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogDocumentsTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun deletesAnAttachedDocument() {
        val jobs = LogJobs.signIn(server)
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photo = File(host.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        LogDocumentRenameActivity.startMe(host, jobs.logId, photo, "Receipt", true)
        val rename = Robolectric.buildActivity(LogDocumentRenameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ViewModelProvider(rename)[LogDocumentRenameViewModel::class.java].saveName(SpannableStringBuilder("Receipt"))
        val added = jobs.serverRows(server, "documents") { it["fileName"].asString == "Receipt.jpg" }.first()
        LogDocumentRenameActivity.startMe(host, jobs.logId, added["id"].asLong, "Receipt", "jpg")
        val renamed = Robolectric.buildActivity(LogDocumentRenameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ViewModelProvider(renamed)[LogDocumentRenameViewModel::class.java].saveName(SpannableStringBuilder("Scale ticket"))
        jobs.serverRows(server, "documents") { it["fileName"].asString == "Scale ticket.jpg" && it["logId"].asLong == jobs.log.id }

        LogActivity.start(host, jobs.logId)
        val screen = Robolectric.buildActivity(LogActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[LogViewModel::class.java]
        var document: Document2? = null
        DemoDriver.waitFor { document = viewModel.logDisplayData.value?.documents?.firstOrNull(); document?.name == "Scale ticket.jpg" }
        viewModel.deleteDocument(DocumentItem(document!!, jobs.log.startDateTime))
        DemoDriver.waitFor { server.rows("documents").isEmpty() && viewModel.logDisplayData.value?.documents?.isEmpty() == true }
    }
}
