package com.galdanor.eld.ui.landing

import android.widget.EditText
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.forgotpassword.ForgotPasswordActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 5: from the sign-in screen, the forgot-password button asks a reset link for the typed email. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest : LandingTest() {

    @Test
    fun resetLinkIsRequestedForTheEnteredEmail() {
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")
        val intent = SignInActivity.getIntent(RuntimeEnvironment.getApplication(), LandingMode.DRIVER)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        signIn.findViewById<EditText>(R.id.autoCompleteView).setText("ann@example.com")
        click(signIn.findViewById(R.id.button_3))
        val next = shadowOf(signIn).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, next?.component?.className)
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, next).setup().get()

        shadowOf(activity).clickMenuItem(R.id.send)
        waitUntil { server.rows("drivers").any { it.has("_passwordReset") } }

        assertTrue(server.rows("drivers").single().has("_passwordReset"))
    }
}
