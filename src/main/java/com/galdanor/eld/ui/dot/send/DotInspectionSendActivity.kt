/*
 * Lets the user choose between web and email transfer, enter a routing code and ask the view model
 * to send the report. Every outcome comes back from the view model through observed state. A
 * finish event closes the screen, the progress flag shows or hides a dialog, and the enabled flag
 * gates the send button. A success event opens a dialog whose OK button confirms it. The views
 * must be looked up in onCreate before binding and the click listener use them.
 */
package com.galdanor.eld.ui.dot.send

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observe
import com.galdanor.eld.ui.common.architecture.show
import com.galdanor.eld.ui.common.widget.TextInputLayout
import viewmodel.BaseViewModelFactory

class DotInspectionSendActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, DotInspectionSendActivity::class.java))
        }
    }

    /**
     * The model is created on first access through the factory lambda, and ViewModelProvider
     * scoped to this activity hands back the same instance while the activity's store lives.
     */
    private val viewModel: DotInspectionSendViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { DotInspectionSendViewModel() })
                .get(DotInspectionSendViewModel::class.java)
    }
    private lateinit var sendView: Button
    private lateinit var transferGroupView: RadioGroup
    private lateinit var routingCodeLayout: TextInputLayout

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.a_dot_inspection_send)
        setToolbarView(R.id.dot_toolbar)
        setTitle(R.string.dot_send_fmcsa)
        sendView = findViewById(R.id.dot_send)
        transferGroupView = findViewById(R.id.dot_transfer_group)
        routingCodeLayout = findViewById(R.id.dot_routing_code_layout)
        // Two-way link between the routing code field and the view model's routingCode value.
        routingCodeLayout.bind(this, viewModel.routingCode)

        sendView.setOnClickListener {
            // Only an exact match with the web button selects WEB, so a checked email button and
            // no selection at all (-1) both fall back to EMAIL.
            val method = when {
                transferGroupView.checkedRadioButtonId == SendMethod.WEB.buttonId -> SendMethod.WEB
                else -> SendMethod.EMAIL
            }
            // The view model receives the localized display string, not the enum value.
            val methodName = getString(method.methodName)
            val routingCodeText = routingCodeLayout.editText?.text.toString().trim()
            viewModel.sendReport(methodName, routingCodeText)
        }

        viewModel.finishEvent.observe(this) { finish() }
        viewModel.progress.observe(this) { isInProgress: Boolean ->
            if (isInProgress) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }
        viewModel.sendEnabled.observe(this) { enabled: Boolean -> sendView.isEnabled = enabled }
        viewModel.observe(this)

        // The dialog's OK button calls confirmSendLogsSuccess, and observers of finishEvent then
        // decide whether the screen closes.
        viewModel.sendLogsSuccess.show(
                this,
                messageId = R.string.support_send_logs_successful,
                positiveButtonId = R.string.common_ok,
                onPositive = { viewModel.confirmSendLogsSuccess() }
        )
    }

    /**
     * Pairs each radio button id with the string resource sent as the method name, so adding a
     * method means adding a button and a string here.
     */
    private enum class SendMethod(@IdRes val buttonId: Int, @StringRes val methodName: Int) {
        WEB(R.id.dot_transfer_web, R.string.dot_send_method_web),
        EMAIL(R.id.dot_transfer_email, R.string.dot_send_method_email)
    }
}
