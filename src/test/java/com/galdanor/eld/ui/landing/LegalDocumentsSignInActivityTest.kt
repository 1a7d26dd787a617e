package com.galdanor.eld.ui.landing

import com.galdanor.eld.StartApp
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInActivity
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInViewModel
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 6: a driver who has not accepted the current privacy policy accepts it while signing in. */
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
        val viewModel = ViewModelProvider(screen)[LegalDocumentsSignInViewModel::class.java]
        viewModel.onDocumentRead()
        viewModel.onProceedClick()

        assertEquals(LogDetailsLogInActivity::class.java.name, nextStarted(screen)?.component?.className)
        assertTrue(server.rows("drivers").single().get("privacyPolicyAcceptedVersion").asInt > 0)
    }
}
