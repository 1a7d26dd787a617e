/*
 * Shows a form for choosing a deferral end time for one log, driven by a DeferTimeViewModel built
 * from the LogId in the launching Intent. The companion start puts that id into the extras, and
 * onCreate wires the time picker, button, error dialog, progress dialog and close signal to the
 * view model's state. The view model is created lazily, so the extra is first read when onCreate
 * binds the picker.
 */
package com.galdanor.eld.ui.log.defer

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindDateTimePicker
import com.galdanor.eld.ui.common.architecture.bindErrors
import app.binding.ButtonFormBinding
import viewmodel.ViewModelFactory

class SpecifyDeferralTimeActivity : BaseActivity() {
    /**
     * ViewModelProvider runs this factory only when no DeferTimeViewModel is already stored for
     * this activity, so a recreated activity keeps the same instance and logId.
     */
    private val viewModel: DeferTimeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            // API 33 and up use the typed getParcelableExtra; older versions fall back to the
            // deprecated one. Either way !! throws if the activity was launched without
            // EXTRA_LOG_ID, which start always supplies.
            val logId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)!!
            }
            DeferTimeViewModel(logId)
        }).get(DeferTimeViewModel::class.java)
    }

    override fun getScreenStyle(): ScreenStyle =
        ScreenStyle.DARK

    companion object {
        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"

        fun start(context: Context, logId: LogId) {
            val intent = Intent(context, SpecifyDeferralTimeActivity::class.java)
            intent.putExtra(EXTRA_LOG_ID, logId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ButtonFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        // The picker reads and writes deferralState in 24-hour format, with checkFutureTime set.
        binding.timeDeferralValue.bindDateTimePicker(
            supportFragmentManager,
            this,
            viewModel.deferralState,
            getString(R.string.parameter_end_time),
            is24Time = true,
            checkFutureTime = true
        )
        // The button's only action here is clearing the view model's error message.
        binding.deferTimeBtn.setClickListener {
            viewModel.clearErrorMessage()
        }
        // The message is the resource string formatted with the emitted error value; confirming
        // calls onConfirmButtonClick, while cancel only closes the dialog.
        viewModel.errorMessage.bindDialog(
            this,
            titleRes = R.string.deferral_error_start_time,
            messageBind = { getString(2132018701, it) },
            positiveRes = R.string.action_confirm,
            positiveBind = { viewModel.onConfirmButtonClick() },
            negativeRes = R.string.action_cancel
        )
        // true shows the shared progress dialog and false hides it, so the view model must emit
        // false after each true.
        viewModel.loading.observe(this) {
            if (it) ProgressDialog.show(supportFragmentManager)
            else ProgressDialog.hide(supportFragmentManager)
        }
        // Any emission closes the screen, whatever its value.
        viewModel.closeSignal.observe(this) {
            finish()
        }
        viewModel.bindErrors(this)
    }
}
