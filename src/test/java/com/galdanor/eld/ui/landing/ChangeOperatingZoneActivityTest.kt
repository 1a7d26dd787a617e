package com.galdanor.eld.ui.landing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.landing.signin.ChangeOperatingZoneActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 8: a co-driver of another operating zone is told to change the driver's zone first. */
@RunWith(RobolectricTestRunner::class)
class ChangeOperatingZoneActivityTest : LandingTest() {

    @Test
    fun coDriverFromAnotherZoneLeadsToTheRulesEditor() {
        val driver = DemoDriver.signIn(server)
        server.addDriver("bob@example.com", "secret1", null)
        val rows = server.rows("drivers")
        rows.single { it.get("email").asString == "bob@example.com" }.apply {
            add("driverInCompanyList", rows.single { it.get("id").asLong == driver.infoId }.get("driverInCompanyList").deepCopy())
            addProperty("operatingZone", "CanadaSouth")
        }

        val app = RuntimeEnvironment.getApplication()
        val intent = SignInActivity.getIntent(app, LandingMode.CO_DRIVER)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        signIn.findViewById<EditText>(R.id.autoCompleteView).setText("bob@example.com")
        signIn.findViewById<EditText>(R.id.inputEdit_5).setText("secret1")
        shadowOf(signIn).clickMenuItem(R.id.continue_action)
        val next = nextStarted(signIn)
        assertEquals(ChangeOperatingZoneActivity::class.java.name, next?.component?.className)

        val screen = Robolectric.buildActivity(ChangeOperatingZoneActivity::class.java, next).setup().get()
        assertEquals(app.getString(R.string.change_operating_zone, app.getString(R.string.oz_canada_south)),
            screen.findViewById<TextView>(R.id.driverOzLabel).text.toString())
        click(screen.findViewById<View>(R.id.driverOzLabel).parent as View)
        val rules = shadowOf(screen).nextStartedActivity
        assertEquals(HOSRulesEditActivity::class.java.name, rules?.component?.className)
        // The rules editor shows the signed-in driver's zone in a field the zone picker fills.
        val editor = Robolectric.buildActivity(HOSRulesEditActivity::class.java, rules).setup().get()
        val zone = editor.findViewById<TextInputLayout>(R.id.formFirstInputLayout).editText!!
        waitUntil { zone.text.isNotEmpty() }
        assertEquals(app.getString(R.string.oz_usa), zone.text.toString())
    }
}
