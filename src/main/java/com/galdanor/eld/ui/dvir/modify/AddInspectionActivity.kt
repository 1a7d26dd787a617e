/*
 * Runs the screen for creating a vehicle inspection report as a wizard of steps held in a
 * navigation host fragment, with the view model deciding every step change. The view model sends
 * step events that the activity turns into navigation calls. The depth of the host's back stack
 * sets the step number and whether the toolbar shows close or back. A single menu item switches
 * between next and save according to the view model's available action, and shows a spinner while
 * loading. Its action view is bound in onCreateOptionsMenu, so onPrepareOptionsMenu depends on
 * that call having run first.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.binding.HeaderBinding
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.observeDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionActivity
import dialogs.ErrorDialogs
import navigation.NavigationEvent
import viewmodel.ViewModelFactory

class AddInspectionActivity : BaseModifyInspectionActivity<AddInspectionViewModel>() {

    private lateinit var navController: NavController
    /**
     * Set in onCreate from the layout's navigation host; its child fragment manager's back stack
     * measures how far into the wizard the user is.
     */
    private lateinit var navHostFragment: Fragment
    /**
     * Set only when the options menu is inflated; onPrepareOptionsMenu and the loading observer
     * both depend on it.
     */
    private lateinit var saveProgressView: ProgressMenuView

    /**
     * ViewModelProvider scopes the instance to this activity, so the factory runs only when the
     * store has no instance yet, for example not again after a rotation.
     */
    override fun createViewModel(): AddInspectionViewModel {
        return ViewModelFactory {
            AddInspectionViewModel()
        }.let {
            ViewModelProvider(this, it)
        }.get(AddInspectionViewModel::class.java)
    }

    // Steps are counted from 1: the first step has an empty back stack.
    private fun currentStepPosition(): Int {
        // With two fragments on the back stack the subtitle shows step 3.
        return navHostFragment.childFragmentManager.backStackEntryCount + 1
    }

    private fun prepareOptionMenu() {
        // An empty back stack means the first step, where leaving closes the whole wizard, so it
        // shows a close icon and label instead of back.
        if (navHostFragment.childFragmentManager.backStackEntryCount == 0) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear_white)
            findViewById<android.widget.TextView>(R.id.toolbarNavigationLabel).setText(R.string.u7_close)
        } else {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow_white)
            findViewById<android.widget.TextView>(R.id.toolbarNavigationLabel).setText(R.string.u7_back)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bind = HeaderBinding.inflate(layoutInflater)
        setContentView(bind.root)
        val toolbar = bind.toolbar
        setToolbarView(toolbar)
        InsetHelper.applyInsets(this, bind.toolbar, bind.root)
        setTitle(R.string.toolbar_dvir_create_inspection)
        val stepIndexView = bind.subtitleView
        val stepTitleView = bind.titleView

        // A tap anywhere on the toolbar is passed to the view model as a request to edit defects.
        bind.toolbar.setOnClickListener {
            viewModel.onModifyDefects()
        }

        // Back presses are consumed here and the view model decides what happens, so the system
        // never finishes the activity on its own.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }

        // Confirming this caution dialog discards the unsaved report by finishing the activity.
        viewModel.dirtyState.observeDialog(
            this,
            title = R.string.caution,
            messageId = R.string.are_you_sure_dont_add_dvir_report,
            positiveTextId = R.string.ok,
            negativeTextId = R.string.cancel,
            positiveCallback = { finish() })

        navController = findNavController(R.id.navigation_host_fragment)

        val fragment = supportFragmentManager.findFragmentById(R.id.navigation_host_fragment)

        // Without a navigation host fragment there are no steps to show, so the activity closes.
        if (fragment == null) {
            finish()
        } else {
            navHostFragment = fragment
        }

        // Sets the first step number and title, because the back-stack listener below only fires
        // on later changes.
        stepIndexView.text = currentStepPosition().toString()
        stepTitleView.text = navController.currentDestination?.label ?: ""

        // Every push or pop updates both the close/back indicator and the step number.
        navHostFragment.childFragmentManager.addOnBackStackChangedListener {
            prepareOptionMenu()
            stepIndexView.text = currentStepPosition().toString()
        }

        navController.addOnDestinationChangedListener { _, destination, _ ->
            stepTitleView.text = destination.label
            // Hides any keyboard left open by the previous step's input.
            KeyboardUtils.hideKeyboard(this, currentFocus)
        }

        viewModel.stepEvents.observe(this) { stepEvent ->
            when (stepEvent) {
                is NavigationEvent.Navigate -> {
                    // Pushes the requested step onto the back stack, which moves the step number
                    // forward by one.
                    navController.navigate(stepEvent.destinationId)
                }
                is NavigationEvent.NavigateTo -> {
                    // Pops back to the target step, keeping it on the stack because inclusive is
                    // false.
                    navController.popBackStack(stepEvent.target, false)
                }
                NavigationEvent.Back -> {
                    navController.navigateUp()
                }
                null -> {}
            }
        }

        // Invalidating the menu makes onPrepareOptionsMenu run again, which reads the new action.
        viewModel.availableAction.observe(this) { availableAction ->
            invalidateOptionsMenu()
        }

        viewModel.error.observe(this) { error ->
            error?.also {
                val dialog = ErrorDialogs.createErrorDialog(this, it)
                // Both dismissing and confirming clear the error in the view model, and the null
                // check above then ignores the cleared value.
                dialog.setCancelListener { viewModel.clearError() }
                dialog.setPositiveButtonListener { _, _ -> viewModel.clearError() }
                dialog.show(supportFragmentManager, TAG_ERROR_DIALOG, true)
            }
        }

        // Choosing proceed on a report without defects restarts the inspection through the view
        // model.
        viewModel.confirmNoDefects.observeDialog(
            this,
            title = R.string.add_dvir_report_without_defects_title,
            messageId = R.string.add_dvir_report_without_defects,
            positiveTextId = R.string.proceed,
            negativeTextId = R.string.cancel_upper,
            positiveCallback = { viewModel.restartInspection() })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_add_inspection, menu)
        val item = menu.findItem(R.id.action_add_inspection)
        // The cast depends on the menu resource declaring a ProgressMenuView as this item's action
        // view.
        saveProgressView = item.actionView as ProgressMenuView
        saveProgressView.setMenuItem(item)
        // Registered here rather than in onCreate because the progress view exists only after the
        // menu is inflated.
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                saveProgressView.showProgress()
            } else {
                saveProgressView.hideProgress()
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_inspection) {
            // The one item serves as both next and save, and the view model decides which of the
            // two handleNext does.
            viewModel.handleNext()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_add_inspection)

        when (viewModel.availableAction.value) {
            // With no action set yet, the item stays hidden.
            null -> {
                item.isVisible = false
            }
            AddInspectionViewModel.AvailableAction.SAVE -> {
                item.setIcon(R.drawable.ic_save).setTitle(R.string.exit_without_saving_dialog_positive_button)
                item.isVisible = true
            }
            AddInspectionViewModel.AvailableAction.NEXT -> {
                item.setIcon(R.drawable.ic_next_white).setTitle(R.string.dvir_step_next)
                item.isVisible = true
            }
        }
        // Updated again because the icon, title and visibility of the item change here.
        saveProgressView.setMenuItem(item)
        // Also refreshes the close/back indicator on every menu rebuild.
        prepareOptionMenu()
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, AddInspectionActivity::class.java))
        }
    }
}
