package com.galdanor.eld.ui.connect.updaterequired

import android.content.Intent
import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApplicationUpdateRequiredTest {

    @Test
    fun storeButtonOpensTheAppPageAndTheScreenClosesOnceNoUpdateIsRequired() {
        val activity = Robolectric.buildActivity(ApplicationUpdateRequiredActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.gotoPlayStore).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        // The emulated device speaks the protocol this app expects.
        EmulatedEld.connect()
        EmulatedEld.waitFor { activity.isFinishing }
    }
}
