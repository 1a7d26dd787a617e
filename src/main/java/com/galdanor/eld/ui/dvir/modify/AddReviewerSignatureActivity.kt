/*
 * Shows a signature form for a reviewer of one inspection and builds its view model from two
 * intent extras, so it must be opened through startMe. onCreate wires the layout to the view
 * model's LiveData: header date, name input, signature painting, signer hint, error dialog and a
 * save-progress indicator. The save menu item is inflated later in onCreateOptionsMenu, which also
 * supplies the progress view that the loading observer drives. Pressing save calls saveSignature
 * when the signature view holds an image; otherwise it sets saveEvent, which opens an alert
 * dialog.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.SignatureFormBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observeAlertDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionActivity
import viewmodel.ViewModelFactory
import time.Clock

class AddReviewerSignatureActivity :
    BaseModifyInspectionActivity<AddReviewerSignatureViewModel>() {
    private lateinit var binding: SignatureFormBinding
    private var saveProgressView: ProgressMenuView? = null

    /**
     * Both extras are read with !!, so starting this activity without them, that is, other than
     * through startMe, throws as soon as the view model is created.
     */
    override fun createViewModel(): AddReviewerSignatureViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory {
                AddReviewerSignatureViewModel(
                    intent.getStringExtra(EXTRA_INSPECTION_ID)!!,
                    intent.getStringExtra(EXTRA_INSPECTION_CMVNUMBER)!!,
                )
            },
        )[AddReviewerSignatureViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignatureFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.scrollView)

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
        }

        // Each emitted value is formatted as a short date in the company's terminal time zone and
        // put into the signature header. A null emission throws because of it!!.
        viewModel.reviewerSignatureId.observe(this) {
            val dateFormatter = Clock.dateFormatter(getString(R.string.format_date_short))
            val date = Clock.formatDate(dateFormatter, it!!, viewModel.eldState.company.terminalTimeZoneId)
            binding.signatureView.setHeaderText(getString(R.string.dvir_reviewer_signature_header, date))
        }

        binding.inputLayout.bind(this, viewModel.reviewerNameInput)

        // The signature view draws into the holder that the view model supplies, so the strokes
        // belong to the view model rather than to the view.
        viewModel.signState.observe(this) { binding.signatureView.setPaintingHolder(it!!) }
        viewModel.showActivityErrorDialog(this)
        // A null signer name hides the top panel and the divider together; a non-null name shows
        // both and fills the hint text with that name.
        viewModel.signerName.observe(this) { name ->
            if (name == null) {
                binding.topPanel.visibility = View.GONE
                binding.divider.visibility = View.GONE
            } else {
                binding.topPanel.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE

                binding.hintText.text = baseContext.getString(R.string.dvir_reviewer_signature_hint, name)
            }
        }

        // The dialog is tied to saveEvent, which onOptionsItemSelected sets to true when save is
        // pressed with no signature image.
        viewModel.saveEvent.observeAlertDialog(
            this,
            titleRes = R.string.dvir_reviewer_signature_dialog_title,
            messageRes = R.string.dvir_reviewer_signature_dialog_text,
            positiveButtonRes = R.string.ok,
        )

        // saveProgressView stays null until onCreateOptionsMenu runs, so a loading value that
        // arrives before the menu exists changes nothing on screen.
        viewModel.loading.observe(this) { loading ->
            saveProgressView?.let {
                if (loading) {
                    it.showProgress()
                } else {
                    it.hideProgress()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_with_save, menu)

        val saveMenuItem = menu.findItem(R.id.action_save)
        // The save item's action view must be a ProgressMenuView; if the menu layout gives another
        // view type, this cast throws ClassCastException.
        saveProgressView = saveMenuItem.actionView as ProgressMenuView
        saveProgressView?.setMenuItem(saveMenuItem)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // A null signatureImage sends the user to the alert dialog instead of saveSignature,
            // so the view model is never asked to save an empty signature.
            if (binding.signatureView.signatureImage != null) {
                viewModel.saveSignature(this)
            } else {
                viewModel.saveEvent.value = true
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_INSPECTION_ID = "EXTRA_INSPECTION_ID"
        private const val EXTRA_INSPECTION_CMVNUMBER = "EXTRA_INSPECTION_CMVNUMBER"

        @JvmStatic
        fun startMe(context: Context, inspectionId: String, cmvNumber: String) {
            val intent = Intent(context, AddReviewerSignatureActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            intent.putExtra(EXTRA_INSPECTION_CMVNUMBER, cmvNumber)
            context.startActivity(intent)
        }
    }
}
