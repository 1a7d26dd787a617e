package com.galdanor.eld.ui.notification

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.notification.item.NotificationItemView
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import stubs.server.addBypassAnswer

/** Job 17: the notifications screen lists what the server holds for the driver; a tap on a row shows its dialog once, not again after a rotation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class NotificationsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun listsTheServersBypassAnswer() {
        TestKeyStore.install()
        val driver = DemoDriver.signIn(server)
        server.addBypassAnswer(driver.companyId!!, driver.infoId, true)

        val controller = Robolectric.buildActivity(NotificationsActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.listView_2)

        DemoDriver.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0) as NotificationItemView
        assertEquals(activity.getString(R.string.notification_title_correction_accepted), row.title.toString())

        row.performClick()
        DemoDriver.waitFor { ShadowDialog.getShownDialogs().size == 1 }
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
