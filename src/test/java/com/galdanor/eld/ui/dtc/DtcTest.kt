package com.galdanor.eld.ui.dtc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld
import org.junit.Assert.assertEquals
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 46: the trouble codes read from the emulated device are shown, without the empty text, then cleared. */
@RunWith(RobolectricTestRunner::class)
class DtcTest {

    @Test
    fun codesReadFromTheEmulatedDeviceAreShownThenCleared() {
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            EmulatedEld.start(server)
            val activity = Robolectric.buildActivity(DtcActivity::class.java).setup().get()
            EmulatedEld.connected()
            val list = activity.findViewById<RecyclerView>(R.id.dtcRecyclerView)
            EmulatedEld.waitFor { list.adapter?.itemCount == 1 }
            val message = activity.findViewById<TextView>(R.id.messageTextView)
            assertEquals(View.GONE, message.visibility)
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            assertEquals("Catalyst system efficiency below threshold",
                list.getChildAt(0).findViewById<TextView>(R.id.fault_description).text.toString())
            assertEquals("P0420", list.getChildAt(0).findViewById<TextView>(R.id.trouble_code).text.toString())

            activity.findViewById<View>(R.id.clearButton).performClick()
            EmulatedEld.waitFor { list.adapter?.itemCount == 0 && message.visibility == View.VISIBLE }
            assertEquals(activity.getString(R.string.dtc_no_errors), message.text.toString())
        } finally {
            server.stop()
        }
    }
}
