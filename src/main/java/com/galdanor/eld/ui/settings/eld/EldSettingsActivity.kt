/*
 * Builds the ELD settings screen from three rows. Two rows open the HOS rules screen and the day
 * start time screen, and the third is bound to the view model's measurement picker, which opens
 * DictionaryItemPickerActivity. The activity observes loading to show or hide a ProgressDialog and
 * attaches the view model's error dialog, so the server call started by a picker selection shows
 * up here.
 */
package com.galdanor.eld.ui.settings.eld

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.settings.eld.daystarttime.ChangeDayStartTimeActivity
import com.galdanor.eld.ui.settings.eld.hos.HOSRulesActivity
import app.binding.EldSettingsBinding
import dictionary.picker.bindPicker

class EldSettingsActivity : BaseActivity() {
    /**
     * viewModels() keeps one instance for this activity across configuration changes, so the
     * picker handler and any request in flight outlive a rotation.
     */
    private val viewModel: EldSettingViewModel by viewModels()

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    override fun hasInsetHandler(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EldSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        binding.firstItem.setData(R.drawable.ic_eld_settings_hours_of_service, R.string.HOS)
        binding.firstItem.setClickListener {
            startActivity(Intent(this, HOSRulesActivity::class.java))
        }
        binding.secondItem.setData(R.drawable.ic_eld_settings_day_start_time, R.string.DayStartTime)
        binding.secondItem.setClickListener {
            startActivity(Intent(this, ChangeDayStartTimeActivity::class.java))
        }
        binding.thirdItem.setData(R.drawable.ic_eld_settings_measurements, R.string.HOSMeasurements)
        // The picker uses the same title resource as the row and the screen's dark style.
        // Selections are delivered to measurementUnitsHandler.
        binding.thirdItem.bindPicker(
                lifecycleOwner = this,
                activityResultCaller = this,
                pickerHandler = viewModel.measurementUnitsHandler,
                titleRes = R.string.HOSMeasurements,
                pickerScreenStyle = ScreenStyle.DARK,
                activityClass = DictionaryItemPickerActivity::class.java
        )
        // The view model sets loading to true and then false around every server call, so each
        // request shows the dialog and then hides it.
        viewModel.loading.observe(this) {
            if (it) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }
        viewModel.showActivityErrorDialog(this)
    }
}
