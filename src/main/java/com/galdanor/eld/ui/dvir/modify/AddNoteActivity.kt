/*
 * Hosts the screen where a note is added to one inspection, identified by the id that startMe puts
 * in the launch intent. The save menu item calls saveNote, and back presses call onCloseClicked.
 * The view model's dirtyState drives a confirm dialog whose result finishes the activity. Errors
 * are shown through showActivityErrorDialog, and loading toggles the spinner in the save menu
 * item.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityAddNoteBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.bindConfirmDialogResult
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionActivity
import viewmodel.ViewModelFactory

class AddNoteActivity : BaseModifyInspectionActivity<AddNoteViewModel>() {
    companion object {
        private const val EXTRA_INSPECTION_ID = "EXTRA_INSPECTION_ID"

        @JvmStatic
        fun startMe(context: Context, inspectionId: String) {
            val intent = Intent(context, AddNoteActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            context.startActivity(intent)
        }
    }

    private var saveProgressView: ProgressMenuView? = null

    override fun createViewModel(): AddNoteViewModel {
        // The !! throws if the inspection id extra is missing. The factory runs only when
        // ViewModelProvider holds no instance for this activity.
        return ViewModelProvider(this, ViewModelFactory {
            AddNoteViewModel(intent.getStringExtra(EXTRA_INSPECTION_ID)!!)
        })[AddNoteViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAddNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        onBackPressedDispatcher.addCallback(this) {
            viewModel.onCloseClicked()
        }

        // finish() is called from the dialog's result callback and not from the back handler.
        viewModel.dirtyState.bindConfirmDialogResult(this, onResult = {
            finish()
        })
        viewModel.showActivityErrorDialog(this)
        viewModel.loading.observe(this, Observer {
            // saveProgressView is null until onCreateOptionsMenu sets it, so earlier loading
            // values are not shown.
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
            viewModel.saveNote(baseContext)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
