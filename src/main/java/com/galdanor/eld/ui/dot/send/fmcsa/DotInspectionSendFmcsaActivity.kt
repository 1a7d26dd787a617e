/*
 * Shows a form where the user picks web or email delivery and types a routing code, then hands
 * both to DotInspectionSendViewModel when the save button is pressed. The button's label for the
 * chosen method and the trimmed code go to sendLogs. The activity then only reacts to the view
 * model through observers: the loading flag toggles a progress dialog, validation enables the
 * button, and errors are shown. A sent event shows a message whose success callback calls
 * requestFinish, which fires finishEvent and closes the screen.
 */
package com.galdanor.eld.ui.dot.send.fmcsa

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observeErrors
import com.galdanor.eld.ui.common.architecture.observeWithMessage
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.RadioInputFormBinding
import viewmodel.ViewModelFactory

class DotInspectionSendFmcsaActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            val intent = Intent(context, DotInspectionSendFmcsaActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each constant pairs a radio button with the string resource whose text is sent as the method
     * name.
     */
    enum class SendMethod(
        @IdRes val buttonId: Int,
        @StringRes val methodName: Int
    ) {
        WEB(R.id.radioButtonWeb, R.string.send_dot_inspection_send_web),
        EMAIL(R.id.radioButtonEmail, R.string.send_dot_inspection_send_email)
    }

    /**
     * Created on first use in onCreate; ViewModelProvider hands back the same instance after a
     * configuration change, so a send in progress keeps its state.
     */
    private val viewModel: DotInspectionSendViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            DotInspectionSendViewModel()
        }).get(DotInspectionSendViewModel::class.java)
    }

    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RadioInputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.send_dot_inspection_title)
        val routingCodeInputLayout = binding.cmvSegmentInputLabel

        routingCodeInputLayout.bind(
            this,
            viewModel.routingCode
        )

        binding.cmvSegmentSaveBtn.setOnClickListener {
            // Any checked id other than the web button, including no selection, resolves to email;
            // the server receives the localized label text, not the enum name.
            val methodName =
                getString(if (binding.transitionRadioGroup.checkedRadioButtonId == SendMethod.WEB.buttonId)
                    SendMethod.WEB.methodName else SendMethod.EMAIL.methodName)
            val routingCode = routingCodeInputLayout.editText?.text.toString().trim()
            viewModel.sendLogs(methodName, routingCode)
        }

        // The emitted value is ignored; any event closes the screen.
        viewModel.finishEvent.observe(this, Observer<Boolean> { finish() })
        viewModel.loading.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        })
        // The button is enabled exactly when the emitted value is true, which the view model emits
        // when the routing code has no validation error.
        viewModel.routingCodeMissing.observe(this, Observer { binding.cmvSegmentSaveBtn.isEnabled = it })
        viewModel.observeErrors(this)
        // On success, requestFinish posts to finishEvent, which reaches the finish observer above,
        // so the screen closes only after the sent message has been handled.
        viewModel.sentEvent.observeWithMessage(
            this,
            titleRes = 2132018726,
            messageRes = 2132017431,
            success = {
                viewModel.requestFinish()
            }
        )

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
    }
}
