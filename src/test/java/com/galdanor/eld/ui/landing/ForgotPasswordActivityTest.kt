package com.galdanor.eld.ui.landing

import android.content.Intent
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.forgotpassword.ForgotPasswordActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest : LandingTest() {

    @Test
    fun resetLinkIsRequestedForTheEnteredEmail() {
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")
        val intent = Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity::class.java)
            .putExtra("EXTRA_LANDING_MODE", LandingMode.DRIVER)
            .putExtra("EXTRA_EMAIL", "ann@example.com")
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()

        shadowOf(activity).clickMenuItem(R.id.send)
        waitUntil { server.rows("drivers").any { it.has("_passwordReset") } }

        assertTrue(server.rows("drivers").single().has("_passwordReset"))
    }
}
