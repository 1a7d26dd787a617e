/*
 * Shows a certification screen for a list of log ids passed in the launching intent. onCreate
 * reads the ids, puts the certify view into multiple mode, then builds the view model and
 * subscribes to its live data before attaching the confirm/cancel listener. From then on the view
 * model drives the progress dialog, the message dialogs, the signature header text and closing. A
 * close event sets the activity result to OK or canceled before finishing, which the launching
 * screen reads.
 */
package com.galdanor.eld.ui.log.certify.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.backpress.addBackAction
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bindToActivity
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.log.certify.CertifyCallback
import com.galdanor.eld.ui.log.certify.bind
import app.binding.CertifyLogBinding
import utils.ImagePaths
import viewmodel.ViewModelFactory

class CertifyActivity : BaseActivity() {
    private lateinit var binding: CertifyLogBinding
    private lateinit var viewModel: CertifyViewModel

    /**
     * Must run after binding is inflated, because it binds certifyLogView and updates its header.
     */
    private fun initViewModel(logIds: List<LogId>) {
        // The factory lambda only runs when no CertifyViewModel exists yet for this activity, so
        // the ids and image path from the first creation are kept across configuration changes.
        viewModel = ViewModelProvider(this, ViewModelFactory {
            CertifyViewModel(logIds, ImagePaths.getImagesDirectoryPath(this))
        }).get(CertifyViewModel::class.java)

        binding.certifyLogView.bind(this, viewModel)
        // For example true picks the signed status string, which is then formatted into the
        // signature header.
        viewModel.signatureState.observe(this) { isSignatureSaved ->
            val statusText =
                getString(if (isSignatureSaved) R.string.certify_status_signed else R.string.certify_status_unsigned)
            binding.certifyLogView.setSignatureHeaderText(
                getString(R.string.certify_signature_header, statusText)
            )
        }
        viewModel.showActivityErrorDialog(this)
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }
        // A null value is ignored; true finishes with RESULT_OK and false with RESULT_CANCELED.
        viewModel.closeEvent.observe(this) { closeEvent: Boolean? ->
            if (closeEvent != null) {
                setResult(if (closeEvent) RESULT_OK else RESULT_CANCELED)
                finish()
            }
        }
        viewModel.signingStatus.bindToActivity(
            activity = this,
            titleId = R.string.progress_signing,
            messageId = R.string.app_feedback_logs_certify,
            positiveButtonId = R.string.ok,
        )
        viewModel.signatureRequired.bindToActivity(
            activity = this,
            titleId = R.string.certify_signature_required_title,
            messageId = R.string.certify_signature_required_message,
            positiveButtonId = R.string.ok,
        )
        viewModel.certifyStatus.bindToActivity(
            activity = this,
            titleId = R.string.certify_logs_title,
            messageId = R.string.sync_msg_success_action,
            positiveButtonId = R.string.ok,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CertifyLogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        // Android 13 and later use the typed overload; older versions use the untyped one. The !!
        // throws if the extra is absent, so launch this screen through createIntent.
        val logIds: ArrayList<LogId> =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    EXTRA_LOG_IDS,
                    LogId::class.java,
                )
            } else {
                intent.getParcelableArrayListExtra<LogId>(EXTRA_LOG_IDS)
            })!!
        binding.certifyLogView.setMultipleMode(logIds)
        initViewModel(logIds)

        // Confirming goes through the view model, while cancelling finishes at once with
        // RESULT_CANCELED.
        binding.certifyLogView.setActionListener(object : CertifyCallback {
            override fun onConfirm() = viewModel.confirmSignature()

            override fun onCancel() {
                setResult(RESULT_CANCELED)
                finish()
            }
        })

        // The back action only tells the view model to disallow going back; it does not finish
        // here.
        addBackAction {
            viewModel.setBackAllowed(false)
        }
    }

    companion object {
        private const val EXTRA_LOG_IDS = "EXTRA_LOG_IDS"

        /**
         * Packs the ids under the same key onCreate reads them from.
         */
        fun createIntent(context: Context, logIds: ArrayList<LogId>): Intent {
            val intent = Intent(context, CertifyActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_LOG_IDS, logIds)
            return intent
        }
    }
}
