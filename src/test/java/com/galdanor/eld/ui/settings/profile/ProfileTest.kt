package com.galdanor.eld.ui.settings.profile

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.menu.SettingsActivity
import com.galdanor.eld.ui.settings.menu.SettingsViewModel
import com.galdanor.eld.ui.settings.profile.edit.ProfileEditActivity
import com.galdanor.eld.ui.settings.profile.edit.ProfileEditViewModel
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest : SettingsServerTest() {

    @Test
    fun driverWithNoPhoneOpensTheOptionalPhoneEmptyAndWithoutError() {
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        val model = ViewModelProvider(edit)[ProfileEditViewModel::class.java]
        waitFor { model.profile.value != null }
        val phone = edit.findViewById<TextInputLayout>(R.id.sixthInputLayout)
        assertEquals("", phone.editText!!.text.toString())
        assertNull(phone.error)
        assertEquals(false, model.unsavedChanges.value)
        // A number that is only the country code still asks for the rest.
        phone.editText!!.setText("+1")
        assertEquals(edit.getString(R.string.phone_hint), phone.error?.toString())
    }

    @Test
    fun editedProfileAndNewPhotoReachTheServer() {
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        waitFor { ViewModelProvider(edit)[ProfileEditViewModel::class.java].profile.value != null }
        fun field(id: Int) = edit.findViewById<TextInputLayout>(id).editText!!
        field(R.id.thirdInputLayout).setText("A")
        field(R.id.fourthInputLayout).setText("Lovelace")
        // The phone as the screen asks for it: country code, area code, number.
        field(R.id.sixthInputLayout).setText("+1 (555) 123-4567")
        shadowOf(edit).clickMenuItem(R.id.menu_send)
        assertEquals(edit.getString(R.string.profile_profile_edit_company_name_outside_valid_range),
            edit.findViewById<TextInputLayout>(R.id.thirdInputLayout).error?.toString())
        field(R.id.thirdInputLayout).setText("Ada")
        shadowOf(edit).clickMenuItem(R.id.menu_send)
        waitFor { edit.isFinishing }
        assertEquals("Ada", driverRow()["firstName"].asString)
        assertEquals("15551234567", driverRow()["phone"].asString)
        // A second save keeps the stored phone as it was.
        val again = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        waitFor { ViewModelProvider(again)[ProfileEditViewModel::class.java].profile.value != null }
        again.findViewById<TextInputLayout>(R.id.fourthInputLayout).editText!!.setText("King")
        shadowOf(again).clickMenuItem(R.id.menu_send)
        waitFor { again.isFinishing }
        assertEquals("King", driverRow()["lastName"].asString)
        assertEquals("15551234567", driverRow()["phone"].asString)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val photo = File(settings.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        ViewModelProvider(settings)[SettingsViewModel::class.java].getPhotoPicker().cropper.onPhotoCropped(photo)
        waitFor { driverRow().has("photoId") }
        // The app's image loader shows the uploaded photo in place of the name's placeholder.
        waitFor { settings.findViewById<View>(R.id.avatarView_image).visibility == View.VISIBLE
            && settings.findViewById<View>(R.id.avatarView_textPlaceholder).visibility == View.GONE }
    }
}
