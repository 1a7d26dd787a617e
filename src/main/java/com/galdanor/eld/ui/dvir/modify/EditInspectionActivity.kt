/*
 * Hosts the navigation graph for editing one inspection, opened at its info or defects step
 * through startInfo or startDefects. The view model is built from the same intent extras. The view
 * model drives navigation: its step events push or pop destinations, and its finish event closes
 * the screen. System back and the save menu item both go through the view model, and its loading,
 * error and confirm-exit state drive the save progress view and the dialogs.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.bindEvent
import com.galdanor.eld.ui.common.architecture.bindWithCallback
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionActivity
import app.binding.ActivityEditInspectionBinding
import logging.Logger
import navigation.NavigationEvent
import dialogs.ErrorDialogs
import viewmodel.ViewModelFactory

class EditInspectionActivity : BaseModifyInspectionActivity<EditInspectionViewModel>() {

    private lateinit var saveProgressView: ProgressMenuView

    private lateinit var navController: NavController

    override fun createViewModel(): EditInspectionViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory {
                // Both extras are required, and !! throws if either is missing. On older APIs an
                // extra of the wrong type also becomes null through as?.
                EditInspectionViewModel(
                    intent.getStringExtra(EXTRA_INSPECTION_ID)!!,
                    (if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra(EXTRA_START_DESTINATION, DvirEditInspectionStep::class.java)
                    } else {
                        intent.getSerializableExtra(EXTRA_START_DESTINATION) as? DvirEditInspectionStep
                    })!!
                )
            }
        )[EditInspectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityEditInspectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        // A tap on the toolbar marks the defects as dirty in the view model.
        binding.toolbar.setOnClickListener { viewModel.markDefectsDirty() }

        val startStep: DvirEditInspectionStep = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_START_DESTINATION, DvirEditInspectionStep::class.java)
        } else {
            intent.getSerializableExtra(EXTRA_START_DESTINATION) as? DvirEditInspectionStep
        })!!

        navController = Navigation.findNavController(
            this,
            R.id.nav_host_fragment_container_modify_inspection
        )

        // Keeps the toolbar title equal to each new destination's label, or empty when it has
        // none.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            setTitle(destination.label ?: "")
        }
        setTitle(navController.currentDestination?.label ?: "")
        // For DEFECTS the defects step is pushed above the graph's start destination, so popping
        // it returns there.
        if (startStep == DvirEditInspectionStep.DEFECTS) {
            navController.navigate(R.id.dvir_inspect_defects_step)
        }

        // System back neither pops nor finishes directly. It hides the keyboard and asks the view
        // model to advance, and the view model answers through its step or finish events.
        onBackPressedDispatcher.addCallback(this) {
            KeyboardUtils.hideKeyboard(this@EditInspectionActivity, currentFocus)
            viewModel.onNextClicked()
        }
        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        // A Navigate event hides the keyboard before moving on, and Back pops one destination.
        // Null and any other event are only logged.
        viewModel.getStepEvents().observe(this) { action: NavigationEvent? ->
            if (action is NavigationEvent.Navigate) {
                KeyboardUtils.hideKeyboard(this, currentFocus)
                navController.navigate(action.destinationId)
            } else if (action == NavigationEvent.Back) {
                navController.popBackStack()
            } else {
                Logger.logWarning(TAG, "Unsupported action")
            }
        }
        viewModel.finishEvent.bindEvent(this) { finish() }
        // Choosing the positive button marks photos as changed and starts a save.
        viewModel.getConfirmExitEvent().bindWithCallback(
            this,
            titleRes = R.string.exit_without_saving_dialog_title,
            positiveButtonRes = R.string.exit_without_saving_dialog_positive_button,
            negativeButtonRes = R.string.exit_without_saving_dialog_negative_button,
            onResult = {
                viewModel.markPhotosChanged()
                viewModel.onSaveClicked()
            },
            neutralButtonRes = R.string.trucks_yes_dont_save
        )
        // A null value shows nothing. Cancel and the positive button both call clearError, so a
        // handled error does not stay pending.
        viewModel.error.observe(this) { error: Throwable? ->
            if (error != null) {
                val dialog = ErrorDialogs.createErrorDialog(this, error)
                dialog.setCancelListener { viewModel.clearError() }
                dialog.setPositiveButtonListener { _: DialogInterface?, _: Int -> viewModel.clearError() }
                dialog.show(supportFragmentManager, TAG_ERROR_DIALOG, true)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.actions_menu_with_save, menu)
        val saveMenuItem = menu.findItem(R.id.action_save)
        val saveProgressLayout: View? = saveMenuItem.getActionView()
        // The save item's action view must be a ProgressMenuView, or this cast throws. Android
        // calls this before onPrepareOptionsMenu, so saveProgressView is set before that method
        // reads it.
        saveProgressView = saveProgressLayout as ProgressMenuView
        saveProgressView.setMenuItem(saveMenuItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            viewModel.onSaveClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // A null loading value counts as not loading, so the progress indicator stays hidden.
        val loading = (true == viewModel.loading.value)
        if (loading) {
            saveProgressView.showProgress()
        } else {
            saveProgressView.hideProgress()
        }
        return true
    }

    companion object {
        private const val TAG: String = "EditInspectionActivity"

        private const val EXTRA_INSPECTION_ID: String = "EXTRA_INSPECTION_ID"

        private const val EXTRA_START_DESTINATION: String = "EXTRA_START_DESTINATION"

        private const val TAG_ERROR_DIALOG: String = "TAG_ERROR_DIALOG"

        /**
         * Opens the editor directly at the defects step.
         */
        @JvmStatic
        fun startDefects(context: Context, inspectionId: String) {
            val intent: Intent = Intent(context, EditInspectionActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            intent.putExtra(EXTRA_START_DESTINATION, DvirEditInspectionStep.DEFECTS)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startInfo(context: Context, inspectionId: String) {
            val intent = Intent(context, EditInspectionActivity::class.java)
            intent.putExtra(EXTRA_INSPECTION_ID, inspectionId)
            intent.putExtra(EXTRA_START_DESTINATION, DvirEditInspectionStep.INFO)
            context.startActivity(intent)
        }
    }
}
