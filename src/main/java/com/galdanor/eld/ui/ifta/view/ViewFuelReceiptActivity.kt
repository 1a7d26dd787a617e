/*
 * Shows one fuel receipt, whose id arrives as an intent extra, and lets the user delete or edit
 * it. The view model is built with that id, and the screen reacts to its LiveData. Receipt updates
 * fill the text fields and load the photo. Error values open or remove an error dialog. A close
 * event with true finishes the screen. The delete menu item asks the view model for a confirmation
 * dialog, and confirming passes the dialog payload to deleteReceipt.
 */
package com.galdanor.eld.ui.ifta.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindConfirmDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import app.binding.ActivityViewFuelReceiptBinding
import ifta.model.FuelReceipt
import time.Clock
import dialogs.ErrorDialogs
import viewmodel.ViewModelFactory
import java.text.NumberFormat
import java.util.Locale

class ViewFuelReceiptActivity : BaseActivity() {
    private lateinit var viewModel: ViewReceiptViewModel
    private lateinit var binding: ActivityViewFuelReceiptBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewFuelReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewFuelReceiptToolbar.also {
            setToolbarView(it)
            InsetHelper.applyInsets(this, it, binding.root)
        }
        // The factory runs only when the provider has no existing view model for this activity. It
        // reads the id at that point and uses -1 when the extra is absent.
        viewModel = ViewModelProvider(this, ViewModelFactory {
            val receiptId = intent.getLongExtra(RECEIPT_ID_EXTRA, -1L)
            return@ViewModelFactory ViewReceiptViewModel(receiptId)
        })[ViewReceiptViewModel::class.java]
        viewModel.getNavigationEvent().bindConfirmDialog(
            this,
            messageRes = R.string.are_you_sure_you_want_delete_this_fuel_receipt,
            titleRes = R.string.delete,
            positiveButtonRes = R.string.yes,
            onConfirm = { data -> viewModel.deleteReceipt(data.payload) },
            negativeButtonRes = R.string.no,
        )
        // A non-null error opens a dialog that cannot be dismissed without its button, and that
        // button clears the error in the view model. The cleared value, null, then removes any
        // dialog still registered under the tag.
        viewModel.error.observe(this) { e ->
            if (e != null) {
                val dialog: ConfirmDialog = ErrorDialogs.createErrorDialog(this, e)
                dialog.setPositiveButtonListener { _, _ -> viewModel.clearError() }
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, TAG_ERROR_DIALOG, true)
            } else {
                FragmentUtils.removeFragment(supportFragmentManager, TAG_ERROR_DIALOG)
            }
        }
        // Only a true value closes the screen. False is ignored.
        viewModel.getCloseEvent().observe(this) { deleted ->
            if (deleted) {
                finish()
            }
        }
        // Every receipt emission rewrites all fields and reloads the photo.
        viewModel.getReceiptLiveData().observe(this) { receiptInfo ->
            updateUi(receiptInfo)
            loadImage(receiptInfo.fuelReceipt.photoUrl)
        }
    }

    /**
     * Returning true makes the inflated delete and edit items visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_delete_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Delete does not act directly: it goes through the view model so that the
            // confirmation dialog bound above appears first.
            R.id.delete -> viewModel.requestNavigation()
            R.id.edit -> EditFuelReceiptActivity.startMe(this, viewModel.receiptId)
        }
        // After handling an item, the call is still passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun getDateString(timestamp: Long) =
        Clock.formatDate(Clock.getDateFormat(getString(R.string.global_date_format)), timestamp, 0)

    private fun getTimeString(timestamp: Long): String =
        Clock.formatDate(Clock.getDateFormat(getString(R.string.global_time_short_format)), timestamp, 0)

    /**
     * A blank URL shows the placeholder without making a request. Otherwise Picasso loads into the
     * photo view. Success hides the placeholder and progress views and shows the photo layout, and
     * failure falls back to the placeholder.
     */
    private fun loadImage(url: String) {
        if (url.isBlank()) {
            showPlaceholder()
            return
        }
        val requestCreator: RequestCreator = Picasso.get().load(url)
        requestCreator.into(binding.viewFuelReceiptPhoto, object : Callback {
            override fun onSuccess() {
                binding.viewFuelReceiptPlaceholder.setVisibility(View.GONE)
                binding.viewFuelReceiptPhotoLayout.setVisibility(View.VISIBLE)
                binding.viewFuelReceiptProgress.setVisibility(View.GONE)
            }

            override fun onError(e: Exception) {
                showPlaceholder()
            }
        })
    }

    private fun showPlaceholder() {
        binding.viewFuelReceiptPhotoLayout.setVisibility(View.GONE)
        binding.viewFuelReceiptPlaceholder.setVisibility(View.VISIBLE)
    }

    @SuppressLint("SetTextI18n")
    private fun updateUi(viewInfo: FuelReceiptViewInfo) {
        val fuelReceipt: FuelReceipt = viewInfo.fuelReceipt
        binding.viewFuelReceiptDate.text = getDateString(fuelReceipt.purchaseDateTime)
        binding.viewFuelReceiptTime.text = getTimeString(fuelReceipt.purchaseDateTime)
        binding.viewFuelReceiptVendor.text = fuelReceipt.fuelVendor
        binding.viewFuelReceiptJurisdiction.text = getString(R.string.jurisdiction_big, viewInfo.jurisdiction.name,
            viewInfo.jurisdiction.description)
        binding.viewFuelReceiptCmvNumber.text = fuelReceipt.cmvNumber
        // The "%,.0f" format with Locale.US groups thousands and drops decimals, so 123456.7
        // becomes "123,457".
        binding.viewFuelReceiptOdometer.text = String.format(Locale.US, "%,.0f", fuelReceipt.odometer)
        binding.viewFuelReceiptFuelType.text = viewInfo.fuelType.name
        // A US number instance groups thousands and keeps up to three fraction digits, so
        // 1234.5678 becomes "1,234.568".
        val quantityString: String =
            NumberFormat.getNumberInstance(Locale.US).format(fuelReceipt.quantity)
        binding.viewFuelReceiptQuantity.text = quantityString
        binding.viewFuelReceiptCurrency.text = viewInfo.currency
        val costString: String =
            NumberFormat.getNumberInstance(Locale.US).format(fuelReceipt.totalCost)
        binding.viewFuelReceiptCost.text = costString
        binding.viewFuelReceiptVolumeUnit.text = viewInfo.volumeUnit
        // Visibility is set in both branches because a later emission may add or remove notes on
        // views that were already shown or hidden.
        if (fuelReceipt.notes.isNullOrEmpty()) {
            binding.viewFuelReceiptNotesLabel.visibility = View.GONE
            binding.viewFuelReceiptNotes.visibility = View.GONE
            return
        }
        binding.viewFuelReceiptNotesLabel.visibility = View.VISIBLE
        binding.viewFuelReceiptNotes.visibility = View.VISIBLE
        binding.viewFuelReceiptNotes.text = fuelReceipt.notes
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"
        private const val RECEIPT_ID_EXTRA = "RECEIPT_ID_EXTRA"

        /**
         * Stores the id under the same extra key that onCreate reads when it builds the view
         * model.
         */
        @JvmStatic
        fun startMe(context: Context, receiptId: Long) {
            context.startActivity(Intent(context, ViewFuelReceiptActivity::class.java).apply {
                putExtra(RECEIPT_ID_EXTRA, receiptId)
            })
        }
    }
}
