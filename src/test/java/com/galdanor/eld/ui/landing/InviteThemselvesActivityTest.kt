package com.galdanor.eld.ui.landing

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.landing.invite.InviteThemselvesActivity
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoFragment
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoViewModel
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.FleetManagerInfoFragment
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.FleetManagerInfoViewModel
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.FleetManagerInfoAddressActivity
import com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address.FleetManagerInfoAddressViewModel
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: a driver with no carrier is sent to the invitation flow, to join his carrier or set up his own. */
@RunWith(RobolectricTestRunner::class)
class InviteThemselvesActivityTest : LandingTest() {

    /** The invitation screen the sign-in of a driver with no carrier opens. */
    private fun inviteScreen(email: String): InviteThemselvesActivity {
        val next = nextStarted(signIn(email, "secret1"))
        assertEquals(InviteThemselvesActivity::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(InviteThemselvesActivity::class.java, next).setup().get()
    }

    /** The fragment the screen's navigation shows. */
    private fun shown(invite: FragmentActivity): Fragment? =
        invite.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    private fun field(invite: FragmentActivity, id: Int) = shown(invite)!!.requireView().findViewById<TextInputLayout>(id)

    @Test
    fun driverWithoutCarrierListsTheInvitationSentToHim() {
        initializeApp()
        server.addDriver("boss@example.com", "secret1", "Carrier One")
        val companyId = server.rows("companies").single().get("id").asLong
        server.addDriver("ann@example.com", "secret1", null)
        server.invite(companyId, "ann@example.com")

        val invite = inviteScreen("ann@example.com")
        invite.findViewById<View>(R.id.inset_layout_one).performClick()
        fun list() = invite.findViewById<RecyclerView?>(R.id.recycler_list)
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 0 }

        // One invitation between two dividers.
        assertEquals(3, list()?.adapter?.itemCount)
        click(list()!!.findViewHolderForAdapterPosition(1)!!.itemView)
        waitUntil { shown(invite) is DriverInfoFragment }
        // The zone field shows the zone the form starts with; the picker's set-up doesn't blank it.
        val zone = ViewModelProvider(shown(invite)!!)[DriverInfoViewModel::class.java].operatingZoneInput.value
        assertTrue(zone.isNotEmpty())
        assertEquals(zone, field(invite, R.id.driver_info_oz).editText!!.text.toString())
        // An empty form is refused field by field; no picker opens by itself.
        shadowOf(invite).clickMenuItem(R.id.menu_action_ok)
        idle()
        assertNotNull(field(invite, R.id.driver_info_first_name).error)
        assertNotNull(field(invite, R.id.driver_info_license_issuing_state).error)
        assertNull(shadowOf(invite).nextStartedActivity)
    }

    @Test
    fun ownerOperatorSetsUpHisCarrierAndGoesOnToHisDriverInfo() {
        initializeApp()
        server.addDriver("olga@example.com", "secret1", null)
        val invite = inviteScreen("olga@example.com")
        invite.findViewById<View>(R.id.inset_layout_two).performClick()
        waitUntil { shown(invite) is FleetManagerInfoFragment }
        val viewModel = ViewModelProvider(shown(invite)!!)[FleetManagerInfoViewModel::class.java]
        for ((id, text) in listOf(R.id.sixth_input to "Olga", R.id.fifteenth_input to "Petrov",
            R.id.eighth_input to "+1 530 555 0199", R.id.fifth_input to "Petrov Hauling", R.id.fourteenth_input to "3141592")) {
            field(invite, id).editText!!.setText(text)
        }
        click(shown(invite)!!.requireView().findViewById(R.id.option_check_box)) // not in Canada

        click(field(invite, R.id.seventh_input).editText!!)
        val addressIntent = nextStarted(invite)!!
        val address = Robolectric.buildActivity(FleetManagerInfoAddressActivity::class.java, addressIntent).setup().get()
        address.findViewById<TextInputLayout>(R.id.firstInputLayout).editText!!.setText("1200 Riverside Ave")
        address.findViewById<TextInputLayout>(R.id.secondInputLayout).editText!!.setText("Sacramento")
        address.findViewById<TextInputLayout>(R.id.fourthInputLayout).editText!!.setText("95814")
        ViewModelProvider(address)[FleetManagerInfoAddressViewModel::class.java].run { statePicker.setSelectedItem(DictionaryItem(2, "CA"), cityField) }
        shadowOf(address).clickMenuItem(R.id.actionSave)
        shadowOf(invite).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(address).resultIntent)
        click(shown(invite)!!.requireView().findViewById(R.id.confirm_check_box)) // principal place of business is the same

        click(field(invite, R.id.tenth_input).editText!!)
        assertNotNull(nextStarted(invite)) // the time zone picker
        viewModel.timeZonePicker.setSelectedItem(DictionaryItem(5, "Pacific"), viewModel.timeZoneField)
        viewModel.usaRulesChanger.cycleRulePicker.setSelectedItem(DictionaryItem(1, "USA 70 hour / 8 day"), viewModel.usaPrimaryRuleField)
        viewModel.usaRulesChanger.cargoTypePicker.setSelectedItem(DictionaryItem(1, "Property"), viewModel.usaSecondaryRuleField)
        viewModel.usaRulesChanger.restartPicker.setSelectedItem(DictionaryItem(1, "34 hour restart"), viewModel.usaTertiaryRuleField)
        shadowOf(invite).clickMenuItem(R.id.action_confirm)

        waitUntil { shown(invite) is DriverInfoFragment }
        val carrier = server.rows("fleetManagers").single()
        assertEquals("5305550199", carrier.get("phone").asString)
        assertEquals("Sacramento", carrier.getAsJsonObject("homeTerminalAddress").get("city").asString)
        assertEquals(DriverInfoFragment::class.java, shown(invite)?.javaClass)
    }
}
