package com.galdanor.eld.ui.settings.profile.delete

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.settings.SettingsServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11: deleting the login, once the password is asked again, removes the account and the stored driver. */
@RunWith(RobolectricTestRunner::class)
class DeleteLoginTest : SettingsServerTest() {

    @Test
    fun confirmedDeletionRemovesTheLogin() {
        val screen = Robolectric.buildActivity(DeleteLoginActivity::class.java).setup().get()
        shadowOf(screen).clickMenuItem(R.id.action_delete)
        waitFor { screen.supportFragmentManager.fragments.any { it is DialogFragment } }

        ViewModelProvider(screen)[DeleteLoginViewModel::class.java].deleteLogin()
        waitFor { server.rows("drivers").none { it["id"].asLong == driver.infoId } }
        waitFor { runBlocking { AppComponents.getInstance().database.driverDao().findDriver(driver.infoId) } == null }
        assertNull(AppComponents.getInstance().authorization.getCredentials(driver.infoId))
        assertTrue(server.rows("tokens").none { it["driverId"].asLong == driver.infoId })
    }
}
