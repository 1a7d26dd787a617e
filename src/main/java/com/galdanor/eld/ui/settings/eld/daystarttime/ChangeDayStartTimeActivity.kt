/*
 * Lets the user pick the hour their day starts and confirm the change, with the activity only
 * wiring views to ChangeDayStartTimeViewModel. The time picker reads and writes
 * viewModel.timeState. The button calls onTimeClick. Emissions from confirmData and sameHourEvent
 * then open a confirm dialog or an attention dialog. Loading toggles a progress dialog, view-model
 * errors open an error dialog, and closeEvent finishes the screen.
 */
package com.galdanor.eld.ui.settings.eld.daystarttime

import android.os.Bundle
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import app.binding.FormToolbarBinding

class ChangeDayStartTimeActivity : BaseActivity() {
    private val viewModel by viewModels<ChangeDayStartTimeViewModel>()

    override fun getScreenStyle(): ScreenStyle
        = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FormToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        // With ignoreMinutes set, only the hour is picked, and the day_start_time string is passed
        // as the display format.
        binding.inputLayout.bindTimePicker(
            fragmentManager = supportFragmentManager,
            lifecycleOwner = this,
            dateTimePickerData = viewModel.timeState,
            timeFormat = getString(R.string.day_start_time),
            ignoreMinutes = true
        )

        binding.button.setClickListener {
            viewModel.onTimeClick()
        }

        // Confirming passes the change text built from desc, plus selectedHour, to onConfirmClick.
        // Cancelling only dismisses the dialog.
        viewModel.confirmData.bindDialog(
            this,
            titleRes = R.string.change_day_start_time_dialog_title,
            messageBind = { getString(R.string.change_day_start_time_dialog_text, it.desc) },
            positiveRes = R.string.confirm,
            positiveBind = {
                viewModel.onConfirmClick(getString(R.string.change, it.desc), it.selectedHour)
            },
            negativeRes = R.string.cancel
        )

        viewModel.sameHourEvent.bindDialog(
            this,
            titleRes = R.string.message_attention,
            messageRes = R.string.change_day_start_time_same_day_dialog_text,
            positiveRes = R.string.okay
        )

        viewModel.loading.observe(this) {
            // Comparing with true means a null value hides the progress dialog.
            if (it == true) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        viewModel.showActivityErrorDialog(this)

        // Every emission finishes the activity, whatever its value.
        viewModel.closeEvent.observe(this) {
            finish()
        }
    }
}
