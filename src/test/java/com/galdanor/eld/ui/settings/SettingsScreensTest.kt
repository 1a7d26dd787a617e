package com.galdanor.eld.ui.settings

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.settings.advanced.AdvancedSettingsActivity
import com.galdanor.eld.ui.settings.menu.SettingsActivity
import com.galdanor.eld.ui.settings.releasenote.ReleaseNotesActivity
import com.galdanor.eld.ui.settings.userguides.UserGuides
import com.galdanor.eld.ui.settings.userguides.UserGuidesActivity
import com.galdanor.eld.ui.settings.userguides.UserGuidesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : SettingsServerTest() {

    @Test
    fun everyUserGuideIsDownloadedFromTheServer() {
        val activity = Robolectric.buildActivity(UserGuidesActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[UserGuidesViewModel::class.java]
        var path: String? = null
        viewModel.downloadResult.observeForever { path = it }
        for (guide in UserGuides.entries) {
            path = null
            viewModel.downloadGuide(activity, guide.getPath(activity), guide.getPathText(activity))
            waitFor { path != null }
            assertTrue(File(path!!).readBytes().contentEquals(File("stubs/server/data/manual/" + guide.getPathText(activity)).readBytes()))
        }
    }

    @Test
    fun releaseNotesFromTheServerAreListed() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(about.getString(R.string.u8_about_version, "1.17"), about.findViewById<TextView>(R.id.firstText).text.toString())
        click(about.findViewById(R.id.secondText))
        val activity = Robolectric.buildActivity(ReleaseNotesActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The server's note is shown as a row of the list.
        waitFor { list.childCount > 0 }
    }

    @Test
    fun advancedSettingsShowTheUsbConnectionAndAboutOpensFromTheMenu() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val rows = settings.findViewById<ViewGroup>(R.id.contentLayout_6)
        click(rows.getChildAt(rows.childCount - 1))
        assertEquals(AboutActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)

        val activity = Robolectric.buildActivity(AdvancedSettingsActivity::class.java).setup().get()
        // The emulated device is reached over Wi-Fi, so the USB connection reads as not connected.
        waitFor { activity.findViewById<TextView>(R.id.advancedSettingsUsbMessage).text.isNotEmpty() }
        assertEquals(activity.getString(R.string.disconnected), activity.findViewById<TextView>(R.id.advancedSettingsUsbMessage).text.toString())
    }
}
