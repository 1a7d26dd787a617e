package com.galdanor.eld.ui.settings.profile

import android.widget.EditText
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.ConfirmationActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeEmailActivity
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeSupportEmailActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest : SettingsServerTest() {

    @Test
    fun newEmailAndSupportEmailsAreChangedOnTheServer() {
        val controller = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup()
        val activity = controller.get()
        val field = activity.findViewById<TextInputLayout>(R.id.input_layout)
        field.editText!!.setText("new.driver.at.example.com")
        shadowOf(activity).clickMenuItem(R.id.save)
        waitFor { field.error != null }
        field.editText!!.setText("new.driver@example.com")
        shadowOf(activity).clickMenuItem(R.id.save)
        // The support emails still name the old address, so the driver is asked about them.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangeSupportEmailActivity::class.java.name, next.component?.className)

        controller.pause()
        val support = Robolectric.buildActivity(ChangeSupportEmailActivity::class.java, next).setup().get()
        click(support.findViewById(R.id.firstButton))
        waitFor { driverRow()["email"].asString == "new.driver@example.com" }
        assertEquals("new.driver@example.com", driverRow()["_supportEmails"].asJsonObject["technicianSupportEmail"].asString)
        // The session ends with the change: the driver is signed out, the screen closes and the
        // confirmation leads to sign-in with the new address.
        waitFor { support.isFinishing }
        assertNull(AppComponents.getInstance().driverManager.currentDriver)
        val confirmation = Robolectric.buildActivity(ConfirmationActivity::class.java, shadowOf(support).nextStartedActivity).setup().get()
        click(confirmation.findViewById(R.id.actionButton))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(confirmation).nextStartedActivity).setup().get()
        assertEquals("new.driver@example.com", signIn.findViewById<EditText>(R.id.autoCompleteView).text.toString())
    }
}
