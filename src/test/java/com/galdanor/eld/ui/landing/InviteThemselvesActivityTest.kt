package com.galdanor.eld.ui.landing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.invite.InviteThemselvesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 7: a driver with no carrier is sent to the invitation flow and sees his carrier's invitation. */
@RunWith(RobolectricTestRunner::class)
class InviteThemselvesActivityTest : LandingTest() {

    @Test
    fun driverWithoutCarrierListsTheInvitationSentToHim() {
        initializeApp()
        server.addDriver("boss@example.com", "secret1", "Carrier One")
        val companyId = server.rows("companies").single().get("id").asLong
        server.addDriver("ann@example.com", "secret1", null)
        server.invite(companyId, "ann@example.com")

        val next = nextStarted(signIn("ann@example.com", "secret1"))
        assertEquals(InviteThemselvesActivity::class.java.name, next?.component?.className)

        val invite = Robolectric.buildActivity(InviteThemselvesActivity::class.java, next).setup().get()
        invite.findViewById<View>(R.id.inset_layout_one).performClick()
        fun list() = invite.findViewById<RecyclerView?>(R.id.recycler_list)
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 0 }

        // One invitation between two dividers.
        assertEquals(3, list()?.adapter?.itemCount)
    }
}
