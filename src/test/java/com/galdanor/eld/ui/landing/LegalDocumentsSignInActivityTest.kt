package com.galdanor.eld.ui.landing

import com.galdanor.eld.StartApp
import android.view.View
import android.widget.ScrollView
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: a driver who has not accepted the current privacy policy reads and accepts it while signing in. */
@RunWith(RobolectricTestRunner::class)
class LegalDocumentsSignInActivityTest : LandingTest() {

    @Test
    fun acceptingTheUpdatedPrivacyPolicyIsSentAndSignInGoesOn() {
        StartApp.host()
        initializeApp()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        waitUntil { AppComponents.getInstance().stateSync.legalDocuments != null }
        server.addDriver("ann@example.com", "secret1", "Carrier One")
        server.rows("drivers").single().addProperty("privacyPolicyAcceptedVersion", 0)

        val next = nextStarted(signIn("ann@example.com", "secret1"))
        assertEquals(LegalDocumentsSignInActivity::class.java.name, next?.component?.className)
        val screen = Robolectric.buildActivity(LegalDocumentsSignInActivity::class.java, next).setup().get()
        val document = screen.findViewById<ScrollView>(R.id.topScrollView)
        waitUntil { document.canScrollVertically(1) }
        // Accepting before reading to the end only asks to scroll.
        click(screen.findViewById(R.id.exitButton))
        idle()
        assertTrue(screen.findViewById<View>(R.id.messageTextView).isShown)
        assertNull(shadowOf(screen).nextStartedActivity)

        document.scrollTo(0, document.getChildAt(0).height)
        click(screen.findViewById(R.id.exitButton))

        assertEquals(LogDetailsLogInActivity::class.java.name, nextStarted(screen)?.component?.className)
        assertTrue(server.rows("drivers").single().get("privacyPolicyAcceptedVersion").asInt > 0)
    }
}
