package com.galdanor.eld.ui.landing

import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.legaldocuments.signup.LegalDocumentsSignUpActivity
import com.galdanor.eld.ui.landing.invite.InviteThemselvesActivity
import com.galdanor.eld.ui.landing.signup.SignUpActivity
import android.widget.ScrollView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest : LandingTest() {

    private fun fillAndContinue(email: String): SignUpActivity {
        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        activity.findViewById<TextInputLayout>(R.id.signUpEmail).editText!!.setText(email)
        activity.findViewById<TextInputLayout>(R.id.signUpPassword).editText!!.setText("secret1")
        shadowOf(activity).clickMenuItem(R.id.continue_action)
        return activity
    }

    /** Scrolls the document to its end and accepts it; gives the screen that follows. */
    private fun accept(intent: android.content.Intent): android.content.Intent? {
        val screen = Robolectric.buildActivity(LegalDocumentsSignUpActivity::class.java, intent).setup().get()
        val document = screen.findViewById<ScrollView>(R.id.topScrollView)
        waitUntil { document.canScrollVertically(1) }
        document.scrollTo(0, document.getChildAt(0).height)
        click(screen.findViewById(R.id.exitButton))
        return nextStarted(screen)
    }

    /** Job 4; the new account, which has no licence yet, then signs in to join a carrier. */
    @Test
    fun newAccountIsCreatedWhenBothLegalDocumentsAreAccepted() {
        initializeApp()
        val terms = nextStarted(fillAndContinue("bob@example.com"))
        assertEquals(LegalDocumentsSignUpActivity::class.java.name, terms?.component?.className)

        val privacy = accept(terms!!)
        val confirmation = accept(privacy!!)

        assertEquals(ConfirmationActivity::class.java.name, confirmation?.component?.className)
        assertTrue(server.rows("drivers").any { it.get("email").asString == "bob@example.com" })
        assertEquals(InviteThemselvesActivity::class.java.name, nextStarted(signIn("bob@example.com", "secret1"))?.component?.className)
    }

    @Test
    fun knownEmailIsRefused() {
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")

        val activity = fillAndContinue("ann@example.com")
        val email = activity.findViewById<TextInputLayout>(R.id.signUpEmail)
        waitUntil { email.error != null }

        assertNotNull(email.error)
    }
}
