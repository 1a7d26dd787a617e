package com.galdanor.eld.ui.settings.profile

import com.galdanor.eld.R
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeEmailActivity
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeSupportEmailActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest : SettingsServerTest() {

    @Test
    fun newEmailAndSupportEmailsAreChangedOnTheServer() {
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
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

        val support = Robolectric.buildActivity(ChangeSupportEmailActivity::class.java, next).setup().get()
        click(support.findViewById(R.id.firstButton))
        waitFor { driverRow()["email"].asString == "new.driver@example.com" }
        assertEquals("new.driver@example.com", driverRow()["_supportEmails"].asJsonObject["technicianSupportEmail"].asString)
    }
}
