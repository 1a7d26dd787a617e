/*
 * Hosts the screen where a mechanic signature is added to one inspection, identified by the id
 * that startMe puts in the launch intent. The activity only wires views and the menu to
 * AddMechanicSignatureViewModel. The save menu item calls save, and back presses call
 * requestCancel. The view model's signature error, general error and loading LiveData drive a
 * confirm dialog, an error dialog and the spinner in the save menu item.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.ToolbarBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.bindConfirmDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionActivity
import dialogs.ErrorDialogs
import viewmodel.ViewModelFactory

class AddMechanicSignatureActivity : BaseModifyInspectionActivity<AddMechanicSignatureViewModel>() {
    companion object {
        private const val EXTRA_INSPECTION_ID = "EXTRA_INSPECTION_ID"
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        @JvmStatic
        fun startMe(context: Context, inspectionId: String) {
            val intent = Intent(context, AddMechanicSignatureActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            context.startActivity(intent)
        }
    }

    /**
     * Spinner held by the save menu item. It stays null until onCreateOptionsMenu runs, so loading
     * changes observed before then have no visible effect.
     */
    private var saveProgressView: ProgressMenuView? = null

    override fun createViewModel(): AddMechanicSignatureViewModel {
        // ViewModelProvider calls the factory lambda only when it has no cached instance for this
        // activity, so a configuration change keeps the same view model. The !! throws if the
        // activity was started without the inspection id extra.
        return ViewModelProvider(this, ViewModelFactory {
            AddMechanicSignatureViewModel(intent.getStringExtra(EXTRA_INSPECTION_ID)!!)
        })[AddMechanicSignatureViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        // Back goes to the view model instead of finishing directly, and requestCancel ignores it
        // while a save is loading.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.requestCancel()
        }

        viewModel.getSignatureStore().signatureError.bindConfirmDialog(
            this,
            titleRes = 2132017745,
            messageRes = 2132017744,
            positiveButtonRes = 2132017431
        )

        // Both ways of dismissing the dialog clear the error, so the LiveData goes back to null.
        // This null check skips that value, so the same error is not shown again.
        viewModel.error.observe(this, Observer { error ->
            if (error != null) {
                val errorDialog = ErrorDialogs.createErrorDialog(this, error)
                errorDialog.setCancelListener(DialogInterface.OnCancelListener { viewModel.clearError() })
                errorDialog.setPositiveButtonListener(
                    DialogInterface.OnClickListener { _, _ ->
                        viewModel.clearError()
                    })
                errorDialog.show(supportFragmentManager, TAG_ERROR_DIALOG, true)
            }
        })

        viewModel.loading.observe(this, Observer {
            saveProgressView?.let { progressView ->
                if (it) {
                    progressView.showProgress()
                } else {
                    progressView.hideProgress()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_save, menu)

        val saveItem = menu.findItem(R.id.actionSave)
        // The cast throws unless the save item's action view is a ProgressMenuView. setMenuItem
        // ties the spinner to that item.
        saveProgressView = saveItem.actionView as ProgressMenuView
        saveProgressView?.setMenuItem(saveItem)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSave) {
            viewModel.save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
