/*
 * Edits one fuel receipt whose id arrives in the launching intent. It builds an
 * EditFuelReceiptViewModel for that id and binds each form field, spinner and picker in
 * EditFormBinding to a view-model property. Loaded receipt data comes in through
 * getFuelReceiptInfo() and fills the fields in updateUi; user edits go back through the bindings,
 * the fuel-type picker callback and the jurisdiction result in onActivityResult. The save item
 * calls save(this). While loading is true, the item shows progress and every input is disabled.
 * getHasChanges() decides whether save is enabled and whether back press finishes at once.
 */
package com.galdanor.eld.ui.ifta.editfuelreceipt.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import alerts.Alert
import app.backpress.addBackAction
import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.bindAction
import com.galdanor.eld.ui.common.architecture.bindDatePicker
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindSpinner
import com.galdanor.eld.ui.common.architecture.bindTimePicker
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.ifta.editfuelreceipt.CurrencyAdapter
import com.galdanor.eld.ui.ifta.editfuelreceipt.VolumeUnitAdapter
import com.galdanor.eld.ui.ifta.jurisdictionstateslist.JurisdictionStatePickerActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import app.binding.EditFormBinding
import dictionary.picker.bindTextInputPicker
import viewmodel.ViewModelFactory
import java.util.Locale

class EditFuelReceiptActivity : BaseActivity() {

    private lateinit var viewModel: EditFuelReceiptViewModel
    private lateinit var binding: EditFormBinding
    /**
     * Stays null until onCreateOptionsMenu runs, so showProgress, hideProgress and
     * onPrepareOptionsMenu do nothing before the menu exists.
     */
    private var progressView: ProgressMenuView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        title = getString(2132017797)
        val viewModelFactory = ViewModelFactory<EditFuelReceiptViewModel> {
            // A missing extra gives -1, which is passed to the view model unchanged.
            val receiptId = intent.getLongExtra(RECEIPT_ID_EXTRA, -1)
            EditFuelReceiptViewModel(receiptId)
        }
        // ViewModelProvider keeps one instance for this activity across configuration changes, so
        // the factory runs only when no instance exists yet.
        viewModel = ViewModelProvider(this, viewModelFactory)[EditFuelReceiptViewModel::class.java]
        // The date picker here and the time picker below share the same purchaseDateTime object,
        // so each edits one part of a single value.
        binding.inputLayout.bindDatePicker(
            supportFragmentManager,
            this,
            viewModel.purchaseDateTime,
            getString(2132017522)
        )
        binding.secondInputLayout.bindTimePicker(
            supportFragmentManager,
            this,
            viewModel.purchaseDateTime,
            getString(2132017518)
        )

        // The fuel-type and jurisdiction fields are filled only from pickers, so typing is turned
        // off and focus does not raise the soft keyboard.
        binding.sixthInputLayout.editText?.apply {
            inputType = InputType.TYPE_NULL
            showSoftInputOnFocus = false
        }
        binding.thirdInputLayout.editText?.apply {
            inputType = InputType.TYPE_NULL
            showSoftInputOnFocus = false
        }

        binding.autoCompleteLayout.bind(this, viewModel.fuelVendor)
        binding.thirdInputLayout.bind(this, viewModel.jurisdictionName)
        binding.fourthInputLayout.bind(this, viewModel.cmvNumber)
        binding.fifthInputLayout.bind(this, viewModel.odometer)
        binding.seventhInputLayout.bind(this, viewModel.quantity)
        binding.eighthInputLayout.bind(this, viewModel.totalCost)
        binding.ninthInputLayout.bind(this, viewModel.notes)

        binding.spinner.bindSpinner(
            this,
            viewModel.currencyOptions,
            CurrencyAdapter(this)
        )

        binding.typeSpinner.bindSpinner(
            this,
            viewModel.volumeUnitOptions,
            VolumeUnitAdapter(this)
        )

        // On selection the fuel type id is stored, then focus moves on to the quantity field.
        binding.sixthInputLayout.bindTextInputPicker(
            this,
            this,
            viewModel.fuelTypePresenter,
            viewModel.fuelTypeSelection,
            2132018639,
            null,
            ScreenStyle.LIGHT,
            DictionaryItemPickerActivity::class.java,
            {
                viewModel.setFuelTypeId(it.id)
                // Focus is requested 250 ms later rather than at once, while the cursor below is
                // placed at the end of the text straight away.
                binding.seventhInputLayout.postDelayed({
                    binding.seventhInputLayout.requestFocus()
                }, 250)
                binding.seventhInputLayout.editText?.let {
                    it.text?.length?.let { pos -> it.setSelection(pos) }
                }
            }
        )

        // The CMV and quantity fields get focus from code after a picker closes, so the keyboard
        // is shown explicitly whenever they gain focus.
        binding.fourthInputLayout.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showKeyboard(this, view)
            }
        }

        binding.seventhInputLayout.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                KeyboardUtils.showKeyboard(this, view)
            }
        }

        binding.thirdInputLayout.editText?.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) openJurisdictionPicker(this)
            }
            // The click listener covers taps on a field that already has focus, where no focus
            // change would fire.
            setOnClickListener {
                openJurisdictionPicker(this)
            }
        }

        viewModel.vendorHistory.observe(this) {
            // A null or empty history leaves any earlier suggestion adapter in place. Vendor names
            // are trimmed before they are shown.
            if (binding.autoCompleteLayout.editText != null && !it.isNullOrEmpty()) {
                val vendors = it.map { history ->
                    history.fuelVendorName.trim()
                }
                val vendorAdapter = ArrayAdapter(this, R.layout.item_simple_string, vendors)
                (binding.autoCompleteLayout.editText as InstantAutoCompleteTextView).setAdapter(vendorAdapter)
            }
        }
        // The time chosen in the pickers is written back into the view model's purchase date-time.
        viewModel.purchaseDateTime.getSelectedTime().observe(this) {
            viewModel.setPurchaseDateTime(it)
        }
        viewModel.finishSignal.observe(this) {
            finish()
        }
        // Each change re-runs onPrepareOptionsMenu, which enables or disables the save control.
        viewModel.getHasChanges().observe(this) {
            invalidateOptionsMenu()
        }

        viewModel.getFuelReceiptInfo().observe(this) {
            updateUi(it)
        }
        // Both the save-success and load-error dialogs close the screen from their positive
        // button.
        viewModel.saveSucceeded.bindDialog(
            this,
            messageRes = 2132018048,
            positiveRes = 2132017431,
            positiveBind = { close() }
        )

        viewModel.getLoadError().bindDialog(
            this,
            titleRes = 2132018050,
            messageRes = 2132018049,
            positiveRes = 2132017431,
            positiveBind = { close() }
        )

        viewModel.showActivityErrorDialog(this, null, false, TAG_ERROR_DIALOG)

        viewModel.finishRequested.bindAction(
            this,
            onFinishRequested = { finish() }
        )
        addBackAction {
            // A null value counts as no changes. With unsaved changes the screen does not finish
            // here; it sets finishRequested and leaves the outcome to the bindAction registered
            // above.
            if (viewModel.getHasChanges().value == true) {
                viewModel.finishRequested.value = true
            } else {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.save, menu)
        val itenSave = menu.findItem(R.id.save)
        // The save item's action view is a ProgressMenuView, so the progress indicator and the
        // enabled state are controlled on that view.
        progressView = itenSave.actionView as ProgressMenuView
        // set menu item to the progressView
        progressView?.setMenuItem(itenSave)
        // The loading observer is registered here, so progress is first reflected only once the
        // menu exists.
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Save stays disabled until getHasChanges() holds true.
        progressView?.isEnabled = viewModel.getHasChanges().value ?: false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                viewModel.save(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Declines every alert passed to it, so this screen shows none.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    /**
     * Disables all twelve inputs while a save or load is running. A new field must be added here
     * and in hideProgress to stay consistent.
     */
    private fun showProgress() {
        progressView?.let {
            it.showProgress()
            binding.inputLayout.isEnabled = false
            binding.secondInputLayout.isEnabled = false
            binding.autoCompleteLayout.isEnabled = false
            binding.thirdInputLayout.isEnabled = false
            binding.fourthInputLayout.isEnabled = false
            binding.fifthInputLayout.isEnabled = false
            binding.sixthInputLayout.isEnabled = false
            binding.seventhInputLayout.isEnabled = false
            binding.eighthInputLayout.isEnabled = false
            binding.spinner.isEnabled = false
            binding.typeSpinner.isEnabled = false
            binding.ninthInputLayout.isEnabled = false
        }
    }

    private fun hideProgress() {
        progressView?.let {
            it.hideProgress()
            binding.inputLayout.isEnabled = true
            binding.secondInputLayout.isEnabled = true
            binding.autoCompleteLayout.isEnabled = true
            binding.thirdInputLayout.isEnabled = true
            binding.fourthInputLayout.isEnabled = true
            binding.fifthInputLayout.isEnabled = true
            binding.sixthInputLayout.isEnabled = true
            binding.seventhInputLayout.isEnabled = true
            binding.eighthInputLayout.isEnabled = true
            binding.spinner.isEnabled = true
            binding.typeSpinner.isEnabled = true
            binding.ninthInputLayout.isEnabled = true
        }
    }

    /**
     * The picker gets the field's current trimmed text. Focus is then cleared so the next tap
     * gains focus again, and the keyboard is hidden because the field takes no typed input.
     */
    private fun openJurisdictionPicker(editText: EditText) {
        JurisdictionStatePickerActivity.start(
            this,
            SELECT_JURISDICTION_STATE_REQUEST_CODE,
            editText.text.toString().trim()
        )
        editText.clearFocus()
        KeyboardUtils.hideKeyboard(this, editText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_JURISDICTION_STATE_REQUEST_CODE) {
            // A cancelled result or a null intent leaves the jurisdiction unchanged.
            if (resultCode == RESULT_OK && data != null) {
                viewModel.jurisdictionName.setText(
                    data.getStringExtra("SelectedStateNameExtra")
                )
                // A missing id extra stores -1.
                viewModel.setJurisdictionId(
                    data.getLongExtra(
                        "SelectedStateIdExtra",
                        -1L
                    )
                )
                // After a jurisdiction is picked, focus moves to the CMV field with the same 250
                // ms delay used after the fuel-type picker.
                binding.fourthInputLayout.postDelayed({
                    binding.fourthInputLayout.requestFocus()
                }, 250)
                binding.fourthInputLayout.editText?.let {
                    it.text?.length?.let { pos -> it.setSelection(pos) }
                }
            }
        } else {
            // Only the jurisdiction request code is handled here; all other results go to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun close() {
        finish()
    }

    /**
     * Writes the loaded receipt straight into the edit texts. Pickers and spinners are left to
     * their own bindings.
     */
    private fun updateUi(info: FuelReceiptEditInfo) {
        val receipt = info.fuelReceipt
        binding.autoCompleteLayout.editText?.setText(receipt.fuelVendor)
        // The jurisdiction is shown as its name and description, combined through a format string
        // resource.
        binding.thirdInputLayout.editText?.setText(
            getString(
                2132018223,
                info.jurisdiction.name,
                info.jurisdiction.description
            )
        )
        binding.fourthInputLayout.editText?.setText(receipt.cmvNumber)
        // The odometer is printed with no decimals in a fixed US locale, so 12345.6 becomes
        // "12346" whatever the device language.
        binding.fifthInputLayout.editText?.setText(String.format(Locale.US, "%.0f", receipt.odometer))
        binding.sixthInputLayout.editText?.setText(info.fuelType.name)
        // Quantity and total cost are turned into strings with toString and then passed through
        // MeasurementFormatter.formatDecimal.
        binding.seventhInputLayout.editText?.setText(
            MeasurementFormatter.formatDecimal(this, receipt.quantity.toString())
        )
        binding.eighthInputLayout.editText?.setText(
            MeasurementFormatter.formatDecimal(this, receipt.totalCost.toString())
        )
        binding.ninthInputLayout.editText?.setText(receipt.notes)
    }

    companion object {
        private const val RECEIPT_ID_EXTRA = "RECEIPT_ID_EXTRA"
        /**
         * Must match the code checked in onActivityResult, or the picker result falls through to
         * the base class.
         */
        private const val SELECT_JURISDICTION_STATE_REQUEST_CODE = 3001
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        @JvmStatic
        fun startMe(context: Context, receiptId: Long) {
            val intent = Intent(context, EditFuelReceiptActivity::class.java)
            intent.putExtra(RECEIPT_ID_EXTRA, receiptId)
            context.startActivity(intent)
        }
    }
}
