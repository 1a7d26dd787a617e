package com.galdanor.eld.ui.ifta

import com.galdanor.eld.StartApp
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptActivity
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptViewModel
import com.galdanor.eld.ui.ifta.view.ViewFuelReceiptActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/** Job 40: a synced receipt is shown, edited on the server and the device, then deleted from both. */
@RunWith(RobolectricTestRunner::class)
class ViewFuelReceiptActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun receiptIsShownEditedAndDeleted() {
        StartApp.host()
        val driver = DemoDriver.signIn(server)
        val receipt = IftaJobs.upload(driver)
        AppComponents.getInstance().iftaManager.syncFuelReceipts(driver, driver.companyId).blockingAwait()
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewFuelReceiptActivity::class.java).putExtra("RECEIPT_ID_EXTRA", receipt.id)
        val view = Robolectric.buildActivity(ViewFuelReceiptActivity::class.java, intent).setup().get()
        val vendor = view.findViewById<TextView>(R.id.viewFuelReceiptVendor)
        waitFor { vendor.text.toString() == "Shell" }

        shadowOf(view).clickMenuItem(R.id.edit)
        val edit = Robolectric.buildActivity(EditFuelReceiptActivity::class.java, shadowOf(view).nextStartedActivity).setup().get()
        val editor = ViewModelProvider(edit)[EditFuelReceiptViewModel::class.java]
        waitFor { editor.getFuelReceiptInfo().value != null }
        // The odometer is typed again from its decimal point: "." alone is not a number yet.
        val odometer = edit.findViewById<TextInputLayout>(R.id.fifthInputLayout).editText!!
        val shown = odometer.text.toString()
        odometer.setText(".")
        odometer.setText(shown)
        editor.fuelVendor.value = "Love's"
        shadowOf(edit).clickMenuItem(R.id.save)
        waitFor { server.rows("receipts").single().get("fuelVendor").asString == "Love's" }
        waitFor { vendor.text.toString() == "Love's" }

        shadowOf(view).clickMenuItem(R.id.delete)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { server.rows("receipts").isEmpty() && IftaJobs.stored(driver).isEmpty() }
        assertEquals(true, view.isFinishing)
    }
}
