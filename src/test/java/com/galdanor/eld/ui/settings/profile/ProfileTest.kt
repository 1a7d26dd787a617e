package com.galdanor.eld.ui.settings.profile

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.menu.SettingsActivity
import com.galdanor.eld.ui.settings.menu.SettingsViewModel
import com.galdanor.eld.ui.settings.profile.edit.ProfileEditActivity
import com.galdanor.eld.ui.settings.profile.edit.ProfileEditViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest : SettingsServerTest() {

    @Test
    fun editedProfileAndNewPhotoReachTheServer() {
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(edit)[ProfileEditViewModel::class.java]
        waitFor { viewModel.profile.value != null }
        viewModel.firstNameValidator.value = "Ada"
        viewModel.lastNameValidator.value = "Lovelace"
        viewModel.setFirstName("Ada")
        viewModel.setLastName("Lovelace")
        viewModel.saveChanges()
        waitFor { edit.isFinishing }
        assertEquals("Ada", driverRow()["firstName"].asString)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val photo = File(settings.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ViewModelProvider(settings)[SettingsViewModel::class.java].getPhotoPicker().cropper.onPhotoCropped(photo)
        waitFor { driverRow().has("photoId") }
    }
}
