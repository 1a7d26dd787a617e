/*
 * A screen where the user enters a reference number and sends support logs, with all state held in
 * SendSupportLogsViewModel. The Done key and the send menu item both call sendLogs with the
 * field's value. The resulting LogPreparationStatus is shown as a message whose OK action closes
 * the screen. modeState switches the input between a numeric base mode and a text extended mode.
 * While loading is true, the menu item shows progress and the input is disabled.
 */
package com.galdanor.eld.ui.settings.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import app.backpress.bindBackCallbackToActivity
import app.binding.TwoTextInputBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.support.LogPreparationStatus
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView

class SendSupportLogsActivity : BaseActivity() {
    /**
     * Assigned in onCreate. enableBaseMode and enableExtendedMode use it, so modeState is observed
     * only after inflation.
     */
    private lateinit var binding: TwoTextInputBinding

    /**
     * Stays null until onCreateOptionsMenu finds the send item, and also stays null if the menu
     * has no such item; the loading observer calls it through ?. for that reason.
     */
    private var progressView: ProgressMenuView? = null
    private val viewModel by viewModels<SendSupportLogsViewModel>()

    private fun enableBaseMode() {
        // In base mode, taps on firstText are counted toward unlocking extended mode, and the
        // keyboard is numeric.
        binding.firstText.setOnClickListener { viewModel.registerTap() }
        binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER
        binding.secondText.visibility = View.GONE
    }

    private fun enableExtendedMode() {
        // Clearing the listener stops further taps from being counted once extended mode is on.
        binding.firstText.setOnClickListener(null)
        binding.inputEdit.inputType = InputType.TYPE_CLASS_TEXT
        binding.secondText.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, SendSupportLogsActivity::class.java))
        }
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TwoTextInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        FieldBinder.bind(binding.inputLayout, this, viewModel.refNumberField)
        // editText is nullable on the layout, hence the safe call.
        binding.inputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Validation happens inside sendLogs, so an invalid value stops there.
                viewModel.sendLogs(viewModel.refNumberField.value)
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs.
            false
        }

        // The when is used as a value without an else, so it must cover every status. A new status
        // will not compile until it gets a branch here.
        LiveDataBinder.bind(
            viewModel.logStatus,
            this,
            messageProvider = { status ->
                when (status) {
                    LogPreparationStatus.FULL -> getString(R.string.settings_support_logs_snackbar_message)
                    LogPreparationStatus.ONLY_APP_LOGS -> getString(R.string.settings_support_logs_no_device_log)
                }
            },
            actionTextRes = R.string.action_ok,
            onAction = { finish() }
        )

        viewModel.showActivityErrorDialog(this)

        viewModel.modeState.observe(this) { mode ->
            when (mode) {
                SendSupportLogsViewModel.SupportMode.Base -> enableBaseMode()
                SendSupportLogsViewModel.SupportMode.Extended -> enableExtendedMode()
            }
            // The whole filter array is replaced. The limit is 10 characters in Base and 24 in
            // Extended.
            binding.inputEdit.filters = arrayOf(InputFilter.LengthFilter(mode.maxLength))
        }

        bindBackCallbackToActivity(viewModel.loading)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.send, menu)
        val sendItem = menu.findItem(R.id.send_item)
        if (sendItem != null) {
            // The menu must declare a ProgressMenuView as this item's action view; any other view
            // type throws a ClassCastException here.
            val provider = sendItem.actionView as ProgressMenuView
            progressView = provider
            provider.setMenuItem(sendItem)
        }
        // Observed here because it needs progressView. Disabling the input while loading keeps the
        // reference from being edited during a send.
        viewModel.loading.observe(this) { loading ->
            if (loading) progressView?.showProgress()
            else progressView?.hideProgress()
            binding.inputLayout.isEnabled = !loading
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.send_item) {
            // Takes the same path as the Done key on the keyboard.
            viewModel.sendLogs(viewModel.refNumberField.value)
            true
        } else
            super.onOptionsItemSelected(item)
    }
}
