package com.galdanor.eld.ui.ifta

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsActivity
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsViewModel
import com.galdanor.eld.ui.ifta.view.ViewFuelReceiptActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 38: the list shows the receipts the server holds for the driver once it syncs; a row opens the receipt. */
@RunWith(RobolectricTestRunner::class)
class FuelReceiptsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun listShowsTheServersReceiptsAfterARefresh() {
        val driver = DemoDriver.signIn(server)
        val receipt = IftaJobs.upload(driver)
        val activity = Robolectric.buildActivity(FuelReceiptsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.refreshList)

        ViewModelProvider(activity)[FuelReceiptsViewModel::class.java].syncFromServer(true)

        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        // The list has the screen under its toolbar.
        assertTrue(list.height > 0)
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ViewFuelReceiptActivity::class.java.name, opened.component?.className)
        assertEquals(receipt.id, opened.getLongExtra("RECEIPT_ID_EXTRA", -1))
    }
}
