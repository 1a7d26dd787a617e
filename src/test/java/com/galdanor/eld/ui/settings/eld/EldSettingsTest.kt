package com.galdanor.eld.ui.settings.eld

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeActivity
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeViewModel
import com.galdanor.eld.ui.settings.eld.hos.HOSRulesActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditActivity
import com.galdanor.eld.ui.settings.eld.hos.edit.HOSRulesEditViewModel
import app.binding.ToolbarInfoBinding
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EldSettingsTest : SettingsServerTest() {

    @Test
    fun measurementUnitsAreSavedOnTheServer() {
        val activity = Robolectric.buildActivity(EldSettingsActivity::class.java).setup().get()
        ViewModelProvider(activity)[EldSettingViewModel::class.java].measurementUnitsHandler
            .setSelectedItem(DictionaryItem(2, activity.getString(R.string.HOSMeasurementsMetric)))
        waitFor { AppComponents.getInstance().driverManager.measurementSystem == MeasurementSystem.METRIC }
        assertEquals("Metric", driverRow()["measurementSystem"].asString)
    }

    @Test
    fun dayStartTimeIsSavedOnTheServer() {
        val activity = Robolectric.buildActivity(ChangeDayStartTimeActivity::class.java).setup().get()
        ViewModelProvider(activity)[ChangeDayStartTimeViewModel::class.java].onConfirmClick("6:00 AM", 6)
        waitFor { activity.isFinishing }
        val changes = driverRow()["driverInCompanyList"].asJsonArray[0].asJsonObject["logStartTimeChanges"].asJsonArray
        assertEquals(TimeUnit.HOURS.toMillis(6), changes.last().asJsonObject["logStartTime"].asLong)
    }

    @Test
    fun changedHosRulesAreSavedAndShown() {
        val edit = Robolectric.buildActivity(HOSRulesEditActivity::class.java)
            .also { it.intent.putExtra("DRIVER_ID_EXTRA", driver.infoId) }.setup().get()
        val viewModel = ViewModelProvider(edit)[HOSRulesEditViewModel::class.java]
        waitFor { viewModel.hosRulesValid.value == false }
        viewModel.usaRulesChanger.cycleRulePicker.setSelectedItem(DictionaryItem(2, "USA 60 hour / 7 day"), viewModel.usaCycleField)
        viewModel.usaRulesChanger.cargoTypePicker.setSelectedItem(DictionaryItem(1, "Property"), viewModel.usaSecondaryField)
        viewModel.usaRulesChanger.restartPicker.setSelectedItem(DictionaryItem(1, "34 hour restart"), viewModel.usaTertiaryField)
        viewModel.saveChanges()
        waitFor { driverRow()["driverInCompanyList"].asJsonArray[0].asJsonObject["usaHosRulesId"]?.asLong == 2L }

        val view = Robolectric.buildActivity(HOSRulesActivity::class.java).setup().get()
        val shown = ToolbarInfoBinding.bind(view.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor { shown.locationText.text.isNotEmpty() }
        assertEquals("USA 60 hour / 7 day", shown.locationText.text.toString())
        assertEquals(view.getString(R.string.oz_usa), shown.timeText.text.toString())
    }
}
