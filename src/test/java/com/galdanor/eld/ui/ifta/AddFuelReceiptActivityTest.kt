package com.galdanor.eld.ui.ifta

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.FormBinding3
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.ifta.editfuelreceipt.add.AddFuelReceiptActivity
import com.galdanor.eld.ui.ifta.editfuelreceipt.add.AddFuelReceiptViewModel
import com.galdanor.eld.ui.ifta.jurisdictionstateslist.JurisdictionStatePickerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * Job 39: a receipt for an image, its jurisdiction and fuel type picked from the server's lists, is
 * refused while a required field is empty, then sent with its image and kept on the device.
 */
@RunWith(RobolectricTestRunner::class)
class AddFuelReceiptActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun receiptWithItsImageIsOnTheServerAndInTheList() {
        val driver = DemoDriver.signIn(server)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddFuelReceiptActivity::class.java)
            .putExtra("DOCUMENT_FILE_PATH_EXTRA", IftaJobs.image().path)
        val activity = Robolectric.buildActivity(AddFuelReceiptActivity::class.java, intent).setup().get()
        val form = FormBinding3.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val viewModel = ViewModelProvider(activity)[AddFuelReceiptViewModel::class.java]
        waitFor { viewModel.currencies.selectedItem().value != null && viewModel.volumeUnits.selectedItem().value != null }

        form.ownerLayout.editText!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(JurisdictionStatePickerActivity::class.java, pick.intent).setup().get()
        val states = picker.findViewById<ExpandableListView>(R.id.reasonsExpandableList)
        waitFor { (states.expandableListAdapter?.groupCount ?: 0) == 2 }
        states.expandableListAdapter.getChildView(0, 1, false, null, states).performClick()
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals(5L, viewModel.jurisdictionStateId)

        // The fuel type is picked from the server's list.
        DemoDriver.pick(activity, form.codeLayout.editText!!, "Diesel")
        assertEquals("Diesel", form.codeLayout.editText!!.text.toString())
        form.cityLayout.editText!!.setText("TRUCK-7")
        viewModel.odometer.value = "120345"
        viewModel.quantity.value = "80"
        viewModel.totalCost.value = "312.50"
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        waitFor { form.dropdownLayout.error != null }
        assertNotNull(viewModel.fuelVendor.errorMessage.value)
        assertTrue(server.rows("receipts").isEmpty())

        viewModel.fuelVendor.value = "Pilot"
        form.phoneLayout.editText!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val datePicker = { activity.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment? }
        waitFor { datePicker()?.dialog?.isShowing == true }
        datePicker()!!.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        waitFor { server.rows("receipts").size == 1 }
        assertEquals("Pilot", server.rows("receipts")[0].get("fuelVendor").asString)
        assertEquals(5L, server.rows("receipts")[0].get("jurisdictionId").asLong)
        assertEquals(1L, server.rows("receipts")[0].get("fuelTypeId").asLong)
        waitFor { IftaJobs.stored(driver).any { it.fuelVendor == "Pilot" && it.photoUrl.isNotEmpty() } }
        assertTrue(activity.isFinishing)
    }
}
