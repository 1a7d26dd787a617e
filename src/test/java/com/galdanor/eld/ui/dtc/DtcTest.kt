package com.galdanor.eld.ui.dtc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DtcTest {

    @Test
    fun codesReadFromTheEmulatedDeviceAreShownThenCleared() {
        EmulatedEld.connect()
        val activity = Robolectric.buildActivity(DtcActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.dtcRecyclerView)
        EmulatedEld.waitFor { list.adapter?.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals("Catalyst system efficiency below threshold",
            list.getChildAt(0).findViewById<TextView>(R.id.fault_description).text.toString())

        activity.findViewById<View>(R.id.clearButton).performClick()
        val message = activity.findViewById<TextView>(R.id.messageTextView)
        EmulatedEld.waitFor { list.adapter?.itemCount == 0 && message.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.dtc_no_errors), message.text.toString())
    }
}
