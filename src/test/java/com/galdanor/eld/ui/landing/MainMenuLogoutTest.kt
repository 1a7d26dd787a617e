package com.galdanor.eld.ui.landing

import com.galdanor.eld.StartApp
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.settings.menu.SettingsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 11: Logout in the side menu signs the driver out of the device. */
@RunWith(RobolectricTestRunner::class)
class MainMenuLogoutTest : LandingTest() {

    @Test
    fun logoutInTheMenuForgetsTheDriver() {
        StartApp.host()
        DemoDriver.signIn(server)
        val drivers = AppComponents.getInstance().driverManager
        val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        val items = host.findViewById<RecyclerView>(R.id.menu_items)
        val logout = items.adapter!!.itemCount - 1
        items.scrollToPosition(logout)
        idle()
        click(items.findViewHolderForAdapterPosition(logout)!!.itemView)

        waitUntil { drivers.getDrivers().isEmpty() }
        assertTrue(drivers.getDrivers().isEmpty())
        assertTrue(host.isFinishing)
    }
}
