package com.galdanor.eld.ui.landing

import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.menu.MainMenuView
import org.junit.Assert.assertEquals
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
        initializeApp()
        server.addDriver("ann@example.com", "secret1", "Carrier One")
        val next = nextStarted(signIn("ann@example.com", "secret1"))
        assertEquals(LogDetailsLogInActivity::class.java.name, next?.component?.className)
        val drivers = AppComponents.getInstance().driverManager
        assertTrue(drivers.getDrivers().isNotEmpty())

        val host = Robolectric.buildActivity(LogDetailsLogInActivity::class.java, next).setup().get()
        val menu = MainMenuView(host)
        host.setContentView(menu)
        idle()
        val items = menu.findViewById<RecyclerView>(R.id.menu_items)
        val logout = items.adapter!!.itemCount - 1
        items.scrollToPosition(logout)
        idle()
        items.findViewHolderForAdapterPosition(logout)!!.itemView.performClick()

        waitUntil { drivers.getDrivers().isEmpty() }
        assertTrue(drivers.getDrivers().isEmpty())
    }
}
