package com.galdanor.eld.ui.landing

import android.widget.EditText
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9: after sign-in the driver enters the vehicle number and lands on the dashboard. */
@RunWith(RobolectricTestRunner::class)
class LogDetailsLogInActivityTest : LandingTest() {

    @Test
    fun savingTheLogDetailsOpensTheDashboard() {
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")
        val next = nextStarted(signIn("ann@example.com", "secret1"))
        assertEquals(LogDetailsLogInActivity::class.java.name, next?.component?.className)

        val activity = Robolectric.buildActivity(LogDetailsLogInActivity::class.java, next).setup().get()
        idle()
        activity.findViewById<TextInputLayout>(R.id.text_field_cmv_number).editText!!.setText("TRUCK-7")
        shadowOf(activity).clickMenuItem(R.id.save)

        assertEquals(DashboardActivity::class.java.name, nextStarted(activity)?.component?.className)
    }
}
