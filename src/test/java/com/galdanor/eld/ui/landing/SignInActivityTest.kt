package com.galdanor.eld.ui.landing

import android.widget.EditText
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.signin.SignInData
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest : LandingTest() {

    @Test
    fun driverTheServerHoldsSignsInAndGoesOnToLogDetails() {
        initializeApp()
        val driver = server.addDriver("ann@example.com", "secret1", "Carrier One")
        server.rows("drivers").single().apply {
            addProperty("termsAndConditionsAcceptedVersion", 1000)
            addProperty("privacyPolicyAcceptedVersion", 1000)
        }

        val next = nextStarted(signIn("ann@example.com", "secret1"))

        assertEquals(LogDetailsLogInActivity::class.java.name, next?.component?.className)
        val data = next!!.getParcelableExtra<SignInData>("EXTRA_SIGN_IN_DATA")!!
        assertEquals(driver.get("id").asLong, data.driverId)
        assertNotNull(AppComponents.getInstance().authorization)
    }

    @Test
    fun wrongPasswordShowsTheErrorOnThePasswordField() {
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")

        val activity = signIn("ann@example.com", "wrong")
        val password = activity.findViewById<TextInputLayout>(R.id.firstInputLayout_3)
        waitUntil { password.error != null }

        assertNotNull(password.error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emulationModeSignsInTheServersDemoDriver() {
        initializeApp()
        val intent = SignInActivity.getIntent(RuntimeEnvironment.getApplication(), LandingMode.DRIVER)
            .putExtra("EXTRA_EMULATION_MODE_DATA", true)
        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()

        val next = nextStarted(activity)

        assertEquals(LogDetailsLogInActivity::class.java.name, next?.component?.className)
        assertNotNull(next!!.getParcelableExtra<SignInData>("EXTRA_SIGN_IN_DATA")!!.emulationModeData)
        assertEquals(true, AppComponents.getInstance().eldState.isEmulation)
    }
}
