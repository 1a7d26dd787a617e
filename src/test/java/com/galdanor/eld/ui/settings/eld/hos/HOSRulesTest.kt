package com.galdanor.eld.ui.settings.eld.hos

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HOSRulesTest : SettingsServerTest() {

    private fun editRules(): HOSRulesEditViewModel {
        val rules = Robolectric.buildActivity(HOSRulesActivity::class.java).setup().get()
        shadowOf(rules).clickMenuItem(R.id.edit_rules_menu_item)
        val edit = Robolectric.buildActivity(HOSRulesEditActivity::class.java, shadowOf(rules).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(edit)[HOSRulesEditViewModel::class.java]
        waitFor { viewModel.operatingZoneField.value.isNotEmpty() }
        return viewModel
    }

    @Test
    fun changedHosRulesAreSavedAndShown() {
        val viewModel = editRules()
        viewModel.usaRulesChanger.cycleRulePicker.setSelectedItem(DictionaryItem(2, "USA 60 hour / 7 day"), viewModel.usaCycleField)
        viewModel.usaRulesChanger.cargoTypePicker.setSelectedItem(DictionaryItem(1, "Property"), viewModel.usaSecondaryField)
        viewModel.usaRulesChanger.restartPicker.setSelectedItem(DictionaryItem(1, "34 hour restart"), viewModel.usaTertiaryField)
        viewModel.saveChanges()
        waitFor { driverRow()["driverInCompanyList"].asJsonArray[0].asJsonObject["usaHosRulesId"]?.asLong == 2L }

        val view = Robolectric.buildActivity(HOSRulesActivity::class.java).setup().get()
        val cycle = view.findViewById<TextView>(R.id.locationText)
        waitFor { cycle.text.isNotEmpty() }
        assertEquals("60 hours on duty in 7 days", cycle.text.toString())
        assertEquals(view.getString(R.string.oz_usa), view.findViewById<TextView>(R.id.timeText_2).text.toString())
    }

    @Test
    fun aZoneAndCycleChangedInTheRulesReachTheLogsAndTheAppsZone() {
        val viewModel = editRules()
        viewModel.ozPicker.onItemSelected(DictionaryItem(OperatingZone.CANADA_SOUTH.id, "Canada, south of 60"))
        // the Canada pickers load again for the zone before the cycle is picked
        val loaded = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > loaded }
        viewModel.canadaRulesChanger.cycleRulePicker.setSelectedItem(DictionaryItem(2, "Cycle 2"), viewModel.canadaCycleField)
        viewModel.saveChanges()

        // The logs read the zone and cycle from the driver's stored profile.
        val settings = AppComponents.getInstance().database.settingDao()
        waitFor { runBlocking { settings.findPrevLogData(driver.infoId, driver.companyId!!) }?.canadianCycleCode == 2 }
        assertEquals(OperatingZone.CANADA_SOUTH, runBlocking { settings.findPrevLogData(driver.infoId, driver.companyId!!) }?.operatingZone)
        // and the dashboard's pages and the DOT card follow the app's zone
        assertEquals(OperatingZone.CANADA_SOUTH, AppComponents.getInstance().eldState.operatingZone)
    }
}
