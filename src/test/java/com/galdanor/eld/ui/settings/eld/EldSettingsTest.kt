package com.galdanor.eld.ui.settings.eld

import android.content.DialogInterface
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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
        // The driver taps the time field, picks 6 o'clock, saves and confirms.
        activity.findViewById<TextInputLayout>(R.id.input_layout).editText!!
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        activity.supportFragmentManager.executePendingTransactions()
        val picker = activity.supportFragmentManager.findFragmentByTag("TimePickerDialog") as MaterialTimePicker
        picker.hour = 6
        click(picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button))
        click(activity.findViewById(R.id.button))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { activity.isFinishing }
        val changes = driverRow()["driverInCompanyList"].asJsonArray[0].asJsonObject["logStartTimeChanges"].asJsonArray
        assertEquals(TimeUnit.HOURS.toMillis(6), changes.last().asJsonObject["logStartTime"].asLong)
        val applied = AppComponents.getInstance().driverManager.currentDriver!!.driverInCompany!!.changeLogStartTimeList
        assertEquals(TimeUnit.HOURS.toMillis(6), applied.maxBy { it.requestDateTime }.logStartTime)
        // Reopened, the screen shows the day start now in force.
        val reopened = Robolectric.buildActivity(ChangeDayStartTimeActivity::class.java).setup().get()
        assertEquals("6:00 AM", reopened.findViewById<TextInputLayout>(R.id.input_layout).editText!!.text.toString())
    }
}
