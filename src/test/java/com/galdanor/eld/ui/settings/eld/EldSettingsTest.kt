package com.galdanor.eld.ui.settings.eld

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeActivity
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeViewModel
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
        val applied = AppComponents.getInstance().driverManager.currentDriver!!.driverInCompany!!.changeLogStartTimeList
        assertEquals(TimeUnit.HOURS.toMillis(6), applied.maxBy { it.requestDateTime }.logStartTime)
    }
}
