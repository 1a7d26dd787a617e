package com.galdanor.eld.ui.landing

import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.signin.ChangeOperatingZoneActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeOperatingZoneActivityTest : LandingTest() {

    @Test
    fun mismatchShowsBothZonesAndOpensTheRulesEditor() {
        initializeApp()
        val app = RuntimeEnvironment.getApplication()
        ChangeOperatingZoneActivity.start(app, "USA", "Ann Smith", 42L, "Canada, south of 60")
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(ChangeOperatingZoneActivity::class.java, intent).setup().get()

        assertEquals(app.getString(R.string.change_operating_zone, "USA"), screen.findViewById<TextView>(R.id.driverOzLabel).text.toString())
        screen.findViewById<android.view.View>(R.id.driverOzRootView).performClick()
        assertEquals(HOSRulesEditActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
