/*
 * Hosts a two-input form for sending inspection logs and otherwise only reacts to its view model.
 * The first input is bound to emailValidators, the second to commentValidators, and the button
 * calls onSendClicked. disconnectedWarning opens a dialog whose positive button calls sendLogs.
 * loading shows or hides a progress dialog. sendCompleted opens a success dialog that finishes the
 * activity, and errors arrive through observeErrors. Validation, the connection check and the
 * upload all stay in the view model.
 */
package com.galdanor.eld.ui.dot.send.ccmta

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observeErrors
import com.galdanor.eld.ui.common.view.inset.applyInsets
import app.binding.TwoInputFormBinding

class DotInspectionSendCcmtaActivity : BaseActivity() {
    private val viewModel by viewModels<DotInspectionSendCcmtaViewModel>()

    /**
     * Answers false for any alert passed in, whatever its kind.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TwoInputFormBinding
                .inflate(layoutInflater).let {
                    setContentView(it.root)
                    setToolbarView(it.toolbar)
                    applyInsets(it.toolbar, it.root)

                    setTitle(R.string.dot_inspection_send)

                    // Each input is tied to a FormField whose value and validate result the view
                    // model reads later, so each input must stay paired with its matching
                    // validator list.
                    it.fromLabel.bind(this, viewModel.emailValidators)
                    it.toLabel.bind(this, viewModel.commentValidators)
                    it.logFormatConfigClearButton.setClickListener { viewModel.onSendClicked() }
        }

        // This dialog appears when send is pressed while the vehicle is not connected. Continuing
        // calls sendLogs directly, which skips only the connection check, because the form has
        // already passed validation.
        viewModel.disconnectedWarning
            .bind(
                context = this,
                title = R.string.dot_inspection_send_ccmta_warning_disconnect_title,
                message = R.string.dot_inspection_send_ccmta_warning_disconnected,
                positiveButtonId = R.string.dot_inspection_send_ccmta_continue,
                positiveAction = { viewModel.sendLogs() },
                negativeButtonId = R.string.dot_inspection_send_ccmta_cancel,
            )

        // The progress dialog follows the view model's loading flag and is hidden again on both
        // success and failure.
        viewModel.loading
                    .observe(this) { isLoading ->
                        if (isLoading) {
                            ProgressDialog.show(supportFragmentManager)
                        } else {
                            ProgressDialog.hide(supportFragmentManager)
                        }
        }

        viewModel.sendCompleted
            .bind(
                context = this,
                message = R.string.dot_inspection_complete_ccmta_success,
                positiveButtonId = R.string.dot_inspection_send_ccmta_ok,
                positiveAction = { finish() },
            )

        viewModel.observeErrors(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DotInspectionSendCcmtaActivity::class.java))
        }

        @JvmStatic
        fun startMe(context: Context) {
            start(context)
        }
    }
}
