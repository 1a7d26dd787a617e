package com.galdanor.eld.ui.settings.profile

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.objectutils.entity.ChangeEmailInfo
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeEmailActivity
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeEmailViewModel
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeSupportEmailActivity
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeSupportEmailViewModel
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
        val viewModel = ViewModelProvider(activity)[ChangeEmailViewModel::class.java]
        viewModel.inputState.value = "new.driver@example.com"
        viewModel.changeEmail("new.driver@example.com")
        // The support emails still name the old address, so the driver is asked about them.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangeSupportEmailActivity::class.java.name, next.component?.className)

        val support = Robolectric.buildActivity(ChangeSupportEmailActivity::class.java, next).setup().get()
        val info = next.getParcelableExtra<ChangeEmailInfo>("changeMailInfo")
        ViewModelProvider(support)[ChangeSupportEmailViewModel::class.java].changeEmail(info, isChangeSupportEmails = true)
        waitFor { driverRow()["email"].asString == "new.driver@example.com" }
        assertEquals("new.driver@example.com", driverRow()["_supportEmails"].asJsonObject["technicianSupportEmail"].asString)
    }
}
