/*
 * Lets the user enter a fuel receipt for a document file whose path arrives in the launch intent.
 * Each input in the inflated form is bound to a field in AddFuelReceiptViewModel, and the activity
 * answers the view model's events with dialogs or by closing. Values flow from the views into the
 * view model through the bind helpers. The jurisdiction instead comes back from a picker activity
 * through onActivityResult. Saving starts from the toolbar menu, and the view model's loading
 * state shows a progress indicator there and disables every input until the save ends.
 */
package com.galdanor.eld.ui.ifta.editfuelreceipt.add

import alerts.Alert
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.backpress.addBackAction
import app.binding.FormBinding3
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindDatePicker
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.architecture.bindLiveData
import com.galdanor.eld.ui.common.architecture.bindLiveDataAction
import com.galdanor.eld.ui.common.architecture.bindSpinner
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.ifta.editfuelreceipt.CurrencyAdapter
import com.galdanor.eld.ui.ifta.editfuelreceipt.VolumeUnitAdapter
import com.galdanor.eld.ui.ifta.jurisdictionstateslist.JurisdictionStatePickerActivity
import com.galdanor.serverapi.exceptions.ApiException
import dictionary.picker.bindTextInputPicker
import dialogs.ErrorDialogs
import logging.Logger
import viewmodel.ViewModelFactory

class AddFuelReceiptActivity : BaseActivity() {
    private lateinit var viewModel: AddFuelReceiptViewModel
    private lateinit var binding: FormBinding3
    /**
     * Assigned only when the options menu is inflated, so showProgress and hideProgress do nothing
     * while it is still null.
     */
    private var progressView: ProgressMenuView? = null
    /**
     * Read from the launch intent, falling back to "" when the extra is missing; the same value
     * goes to the view model and to hasUnsavedChanges when back is pressed.
     */
    private lateinit var cmvNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        setTitle(R.string.logs_fuel_receiptDocument_addReceipt)
        val documentPath = intent.getStringExtra(DOCUMENT_FILE_PATH_EXTRA)
        cmvNumber = intent.getStringExtra(CMVNUMBER_ID_EXTRA) ?: ""

        // Without a path there is nothing to attach the receipt to, so the screen logs, closes and
        // returns before the view model is built.
        if (documentPath == null) {
            Logger.error(TAG, "Invalid document path")
            finish()
            return
        }

        // The factory lambda only supplies the constructor arguments; ViewModelProvider keeps one
        // instance per activity across configuration changes, so the lambda runs only when none
        // exists yet.
        viewModel =
            ViewModelProvider(this, ViewModelFactory {
                AddFuelReceiptViewModel(documentPath, cmvNumber)
            }).get(
                AddFuelReceiptViewModel::class.java,
            )

        // phoneLayout and stateLayout share one dateTimeDateTimePicker, the first editing its date
        // and the second its time, and neither can be cleared.
        binding.phoneLayout.bindDatePicker(
            supportFragmentManager,
            this,
            viewModel.dateTimeDateTimePicker,
            getString(R.string.common_date),
            false,
        )

        binding.stateLayout.bindTimePicker(
            supportFragmentManager,
            this,
            viewModel.dateTimeDateTimePicker,
            getString(R.string.time_dialog_title),
            allowClear = false,
        )

        // The jurisdiction is chosen from a picker, so typing is disabled
        binding.ownerLayout.editText?.also { jurisdictionView ->
            with(jurisdictionView) {
                // TYPE_NULL together with showSoftInputOnFocus = false keeps the soft keyboard
                // closed when this field gains focus.
                inputType = InputType.TYPE_NULL
                showSoftInputOnFocus = false
            }
        }

        // Each text layout is tied to one view model field by bindField.
        binding.dropdownLayout.bindField(this, viewModel.fuelVendor)
        binding.ownerLayout.bindField(this, viewModel.jurisdiction)
        binding.cityLayout.bindField(this, viewModel.cmvNumber)
        binding.addressLayout.bindField(this, viewModel.formFields)
        binding.nameLayout.bindField(this, viewModel.odometer)
        binding.noteLayout.bindField(this, viewModel.quantity)
        binding.zipLayout.bindField(this, viewModel.totalCost)
        binding.emailLayout.bindField(this, viewModel.notes)

        // Both spinners take their items from view model lists and display them through their own
        // adapters.
        bindSpinner(binding.modeSpinner, this, viewModel.currencies, CurrencyAdapter(this))
        bindSpinner(binding.statusSpinner, this, viewModel.volumeUnits, VolumeUnitAdapter(this))

        // cityLayout and noteLayout get focus from code after a picker closes (see
        // onActivityResult and the fuel type callback), so the keyboard is opened here explicitly.
        binding.cityLayout.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showKeyboard(this, v)
            }
        }

        binding.noteLayout.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showKeyboard(this, v)
            }
        }

        // Focus catches the first tap and focus moved by code; the click listener catches a tap on
        // the field while it already has focus.
        binding.ownerLayout.editText?.also { jurisdictionView ->
            jurisdictionView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    openJurisdictionPicker(jurisdictionView)
                }
            }

            jurisdictionView.setOnClickListener {
                openJurisdictionPicker(jurisdictionView)
            }
        }

        // Fuel type is chosen in DictionaryItemPickerActivity; after a selection, focus moves to
        // noteLayout 250 ms later through postDelayed rather than at once.
        binding.codeLayout.bindTextInputPicker(
            this@AddFuelReceiptActivity,
            this@AddFuelReceiptActivity,
            viewModel.fuelTypePresenter,
            viewModel.fuelTypeSelection,
            R.string.logs_fuelReceipt_editReceipt_fuelType,
            null,
            ScreenStyle.LIGHT,
            DictionaryItemPickerActivity::class.java,
            { _ ->
                binding.noteLayout.postDelayed({ binding.noteLayout.requestFocus() }, 250L)
            },
        )

        // A null or empty history leaves any earlier adapter in place; vendor names are trimmed
        // before becoming suggestions. The cast requires the field to be an
        // InstantAutoCompleteTextView.
        viewModel.vendorHistory.observe(
            this,
            Observer { vendorHistory ->
                if (binding.dropdownLayout.editText != null && vendorHistory != null && vendorHistory.isNotEmpty()) {
                    val list = vendorHistory.map { it.fuelVendorName.trim() }
                    val adapter =
                        ArrayAdapter(
                            this,
                            R.layout.support_simple_spinner_dropdown_item,
                            list,
                        )
                    (binding.dropdownLayout.editText as InstantAutoCompleteTextView).setAdapter(adapter)
                }
            },
        )

        // Every time the user selects in the shared picker, that value is copied into
        // viewModel.receiptId.
        viewModel.dateTimeDateTimePicker.getSelectedTime().observe(
            this,
            Observer {
                viewModel.receiptId = it
            },
        )

        viewModel.finishEvent.observe(
            this,
            Observer {
                finish()
            },
        )

        // Shows a message that receipt image data is missing; OK closes the screen.
        viewModel.closeEvent.bindLiveData(
            this,
            messageId = R.string.logs_fuelReceipt_noReceiptImageDataDialog_message,
            positiveButtonTitleId = R.string.common_ok,
            positiveButtonAction = { close() },
        )

        viewModel.error.observe(
            this,
            Observer {
                // A non-null error shows one dialog under TAG_ERROR_DIALOG; a null value removes
                // whatever dialog has that tag.
                if (it != null) {
                    // API failures get a fixed, non-cancelable data-unavailable message; any other
                    // error is rendered by ErrorDialogs. In both cases OK calls clearError.
                    if (it is ApiException) {
                        ConfirmDialog
                            .Builder()
                            .setTitleId(R.string.common_error)
                            .setMessageId(R.string.logs_fuel_dataUnavailable)
                            .setPositiveButtonTitleId(R.string.common_ok) { _, _ ->
                                viewModel.clearError()
                            }.setCancelable(false)
                            .build()
                            .show(supportFragmentManager, TAG_ERROR_DIALOG, true)
                    } else {
                        val dialog = ErrorDialogs.createErrorDialog(this, it)
                        dialog.setPositiveButtonListener { _, _ ->
                            viewModel.clearError()
                        }
                        dialog.show(supportFragmentManager, TAG_ERROR_DIALOG, true)
                    }
                } else {
                    FragmentUtils.removeFragment(supportFragmentManager, TAG_ERROR_DIALOG)
                }
            },
        )

        // Confirming the discard dialog closes the screen without saving.
        viewModel.confirmDiscard.bindLiveDataAction(
            this,
            positiveButtonAction = { finish() },
        )

        viewModel.emptyNotesEvent.bindLiveData(
            this,
            titleId = R.string.logs_fuel_emptyNotes,
            messageId = R.string.logs_fuel_emptyNotesDescription,
            positiveButtonTitleId = R.string.common_ok,
        )

        // The message is filled in with the event's value; Save runs save again with false as a
        // third argument, which the menu save leaves at its default.
        viewModel.cmvErrorEvent.bindLiveData(
            this,
            titleId = R.string.logs_fuel_cmvNumberProblem,
            messageActionMessage = {
                getString(R.string.logs_fuel_cmvNumberProblemDescription, it)
            },
            positiveButtonTitleId = R.string.common_save,
            positiveButtonAction = {
                viewModel.save(this, binding.enabledSwitch.isChecked, false)
            },
            neutralButtonTitleId = R.string.common_cancel,
        )

        // Back is ignored while saving; unsaved changes need a confirmation
        addBackAction {
            // An equality check against false is also false when loading has no value yet, so back
            // is ignored both while loading and before the first value arrives.
            if (viewModel.loading.value == false) {
                if (viewModel.hasUnsavedChanges(cmvNumber)) {
                    viewModel.confirmDiscard.value = true
                } else {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (requestCode) {
            // Results with any other request code go to the base class.
            SELECT_JURISDICTION_STATE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns a state name and id; a missing id becomes -1. Focus then
                    // moves to cityLayout after 250 ms, and its focus listener opens the keyboard.
                    viewModel.jurisdiction.value = data.getStringExtra("SelectedStateNameExtra")
                    viewModel.jurisdictionStateId = data.getLongExtra("SelectedStateIdExtra", -1L)
                    binding.cityLayout.postDelayed({ binding.cityLayout.requestFocus() }, 250L)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_save, menu)
        // The save item's action view must be a ProgressMenuView; it is kept in progressView and
        // linked to its menu item.
        val item = menu.findItem(R.id.actionSave)
        (item.actionView as ProgressMenuView).also {
            progressView = it
            it.setMenuItem(item)
        }
        // loading is observed only here, after progressView is set, so the first value can already
        // toggle the indicator.
        viewModel.loading.observe(
            this,
            Observer {
                if (it) {
                    showProgress()
                } else {
                    hideProgress()
                }
            },
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.actionSave) {
            // The state of enabledSwitch is passed with the save; the menu item is reported as
            // handled.
            viewModel.save(this, binding.enabledSwitch.isChecked)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Every input and both spinners are disabled so nothing is edited while a save runs;
     * hideProgress reverses each step.
     */
    private fun showProgress() {
        progressView?.also {
            it.showProgress()
            setDocumentSwitchEnabled(false)
            binding.phoneLayout.isEnabled = false
            binding.stateLayout.isEnabled = false
            binding.dropdownLayout.isEnabled = false
            binding.ownerLayout.isEnabled = false
            binding.cityLayout.isEnabled = false
            binding.nameLayout.isEnabled = false
            binding.codeLayout.isEnabled = false
            binding.noteLayout.isEnabled = false
            binding.zipLayout.isEnabled = false
            binding.modeSpinner.isEnabled = false
            binding.statusSpinner.isEnabled = false
            binding.emailLayout.isEnabled = false
        }
    }

    private fun hideProgress() {
        progressView?.also {
            it.hideProgress()
            setDocumentSwitchEnabled(true)
            binding.phoneLayout.isEnabled = true
            binding.stateLayout.isEnabled = true
            binding.dropdownLayout.isEnabled = true
            binding.ownerLayout.isEnabled = true
            binding.cityLayout.isEnabled = true
            binding.nameLayout.isEnabled = true
            binding.codeLayout.isEnabled = true
            binding.noteLayout.isEnabled = true
            binding.zipLayout.isEnabled = true
            binding.modeSpinner.isEnabled = true
            binding.statusSpinner.isEnabled = true
            binding.emailLayout.isEnabled = true
        }
    }

    /**
     * Besides being disabled, the switch is drawn at half opacity so its state is visible.
     */
    private fun setDocumentSwitchEnabled(enabled: Boolean) {
        binding.enabledSwitch.isEnabled = enabled
        binding.enabledSwitch.alpha = if (enabled) 1.0f else 0.5f
    }

    /**
     * The field's current trimmed text is given to the picker as its starting value. Clearing
     * focus lets the focus listener fire again the next time the field is focused.
     */
    private fun openJurisdictionPicker(jurisdictionView: EditText) {
        JurisdictionStatePickerActivity.start(
            this,
            SELECT_JURISDICTION_STATE_REQUEST_CODE,
            jurisdictionView.text.toString().trim(),
        )
        jurisdictionView.clearFocus()
        KeyboardUtils.hideKeyboard(this, jurisdictionView)
    }

    private fun close() {
        finish()
    }

    /**
     * Answers false for every alert, so this check never lets one be shown on this screen.
     */
    override fun canShowAlert(alert: Alert): Boolean = false

    companion object {
        private const val TAG = "AddFuelReceiptActivity"
        private const val DOCUMENT_FILE_PATH_EXTRA = "DOCUMENT_FILE_PATH_EXTRA"
        private const val CMVNUMBER_ID_EXTRA = "CMVNUMBER_ID_EXTRA"
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        /**
         * Lets onActivityResult tell jurisdiction picker results from other results.
         */
        private const val SELECT_JURISDICTION_STATE_REQUEST_CODE = 3001

        /**
         * cmvNumber may be null; onCreate then reads it as "". documentFilePath is required, or
         * the screen closes right after it opens.
         */
        @JvmStatic
        fun startMe(
            context: Context,
            cmvNumber: String?,
            documentFilePath: String,
        ) {
            context.startActivity(
                Intent(context, AddFuelReceiptActivity::class.java).apply {
                    putExtra(CMVNUMBER_ID_EXTRA, cmvNumber)
                    putExtra(DOCUMENT_FILE_PATH_EXTRA, documentFilePath)
                },
            )
        }
    }
}
