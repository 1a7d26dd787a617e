package com.galdanor.eld.ui.settings.profile.delete

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 11: deleting the login, once the password is typed again, removes the account and the stored
 * driver and signs him out to the landing screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteLoginTest : SettingsServerTest() {

    @Test
    fun confirmedDeletionRemovesTheLoginAndSignsOut() {
        val components = AppComponents.getInstance()
        val password = (components.authorization.getCredentials(driver.infoId) as PasswordCredentials).password
        val screen = Robolectric.buildActivity(DeleteLoginActivity::class.java).setup().get()
        shadowOf(screen).clickMenuItem(R.id.action_delete)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.window!!.decorView.allViews.filterIsInstance<EditText>().first()

        input.setText("not-$password")
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertNotNull(input.error)
        input.setText(password)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))

        waitFor { screen.isFinishing }
        assertEquals(LandingActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertTrue(components.driverManager.getDrivers().isEmpty())
        assertTrue(server.rows("drivers").none { it["id"].asLong == driver.infoId })
        waitFor { runBlocking { components.database.driverDao().findDriver(driver.infoId) } == null }
    }
}
