package com.galdanor.eld.ui.landing

import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.emulation.EmulationModeDisclaimerActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.signin.SignInData
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest : LandingTest() {

    /** Job 3's error path: the server refuses the password and the sign-in screen says so. */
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

    /** Job 10: from the landing screen, through the disclaimer, the server's demo driver signs in. */
    @Test
    fun emulationModeSignsInTheServersDemoDriver() {
        initializeApp()
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        idle()
        click(landing.findViewById<View>(R.id.refreshButton))
        val disclaimerIntent = nextStarted(landing)
        assertEquals(EmulationModeDisclaimerActivity::class.java.name, disclaimerIntent?.component?.className)
        val disclaimer = Robolectric.buildActivity(EmulationModeDisclaimerActivity::class.java, disclaimerIntent).setup().get()
        click(disclaimer.findViewById<View>(R.id.action_button))
        val signInIntent = nextStarted(disclaimer)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, signInIntent).setup().get()

        val next = nextStarted(signIn)

        assertEquals(LogDetailsLogInActivity::class.java.name, next?.component?.className)
        assertNotNull(next!!.getParcelableExtra<SignInData>("EXTRA_SIGN_IN_DATA")!!.emulationModeData)
        assertTrue(AppComponents.getInstance().eldState.isEmulation)
    }
}
