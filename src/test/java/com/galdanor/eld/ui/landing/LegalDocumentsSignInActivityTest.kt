package com.galdanor.eld.ui.landing

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInActivity
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInViewModel
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.signin.SignInData
import android.content.Intent
import android.widget.EditText
import com.galdanor.eld.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalDocumentsSignInActivityTest : LandingTest() {

    @Test
    fun acceptingTheUpdatedPrivacyPolicyIsSentAndSignInGoesOn() {
        initializeApp()
        val driver = server.addDriver("ann@example.com", "secret1", "Carrier One")
        val signIn = Robolectric.buildActivity(
            SignInActivity::class.java,
            SignInActivity.getIntent(RuntimeEnvironment.getApplication(), LandingMode.DRIVER)
        ).setup().get()
        signIn.findViewById<EditText>(R.id.autoCompleteView).setText("ann@example.com")
        signIn.findViewById<EditText>(R.id.inputEdit_5).setText("secret1")
        shadowOf(signIn).clickMenuItem(R.id.continue_action)
        waitUntil { server.rows("tokens").isNotEmpty() }

        val signInData = SignInData("ann@example.com", driver.get("id").asLong,
            driver.getAsJsonArray("driverInCompanyList")[0].asJsonObject.get("companyId").asLong, LandingMode.DRIVER, null)
        val intent = Intent(RuntimeEnvironment.getApplication(), LegalDocumentsSignInActivity::class.java)
            .putExtra("EXTRA_TERMS_OF_USE_VERSION", 0)
            .putExtra("EXTRA_PRIVACY_POLICY_VERSION", 7)
            .putExtra("EXTRA_SIGN_IN_DATA", signInData)
            .putExtra("EXTRA_DOCUMENT_TYPE", LegalDocumentType.PRIVACY_POLICY)
            .putExtra("EXTRA_ACTION", LegalDocumentAction.PROCEED)
        val screen = Robolectric.buildActivity(LegalDocumentsSignInActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(screen)[LegalDocumentsSignInViewModel::class.java]
        viewModel.onDocumentRead()
        viewModel.onProceedClick()

        assertEquals(LogDetailsLogInActivity::class.java.name, nextStarted(screen)?.component?.className)
        assertEquals(7, server.rows("drivers").single().get("privacyPolicyAcceptedVersion").asInt)
    }
}
