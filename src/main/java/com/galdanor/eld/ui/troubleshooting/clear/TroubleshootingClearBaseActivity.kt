/*
 * Shows a troubleshooting clear screen: an event time, a comment field and a submit action, with
 * every decision handed to a view model that each subclass supplies through createViewModel. The
 * activity only observes that view model. Timeline split rules fill in the time fields, the
 * loading flag swaps the submit item for a progress view, and finishEvent closes the screen. Back
 * presses and submit taps are forwarded to the view model, and its confirmRequest opens an
 * unsaved-changes dialog whose positive choice sets finishEvent.
 */
package com.galdanor.eld.ui.troubleshooting.clear

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.backpress.addBackAction
import app.binding.ActivityTroubleshootingClearBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.view.inset.applyInsets
import com.galdanor.eld.ui.common.view.inset.applyToolbarInsets
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import time.Clock.createFormatter
import time.Clock.format as formatTime
import lornedex.TimelineCalculator

abstract class TroubleshootingClearBaseActivity<T : TroubleshootingClearViewModel> : BaseActivity() {
    protected lateinit var binding: ActivityTroubleshootingClearBinding

    private lateinit var progressView: ProgressMenuView

    /**
     * Created lazily, so createViewModel first runs when onCreate binds the comment field;
     * subclasses must not read viewModel before onCreate.
     */
    protected val viewModel: T by lazy {
        createViewModel()
    }

    abstract fun createViewModel(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTroubleshootingClearBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.troubleshootingClearToolbar)
        applyToolbarInsets(this, binding.troubleshootingClearToolbar, binding.root)
        binding.headerView.applyInsets()
        binding.eventClearedLabel.applyInsets()
        binding.commentLabel.applyInsets()
        binding.comment.applyInsets()
        // Binding the comment to validatorGroup is what lets the view model validate it on submit
        // and read its text on back press.
        binding.comment.bind(this, viewModel.validatorGroup)
        subscribeToViewModel()

        addBackAction {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_submit, menu)
        val item = menu.findItem(R.id.action_submit)
        // The cast needs menu_submit's submit item to declare a ProgressMenuView action view, or a
        // ClassCastException is thrown here.
        progressView = item.actionView as ProgressMenuView
        progressView.setMenuItem(item)
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                progressView.showProgress()
            } else {
                progressView.hideProgress()
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                viewModel.submit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    protected fun subscribeToViewModel() {
        viewModel.timelineSplitRules.observe(this) {
            // A missing extra reads as 0 and is still formatted as a time.
            val time = intent.getLongExtra(EXTRA_TIME, 0)
            val formatter = createFormatter(resources.getString(R.string.time_format_clear_edit))
            val formatterCurrent = createFormatter(resources.getString(R.string.time_format_clear))
            // A time inside the active log is shown as a label instead of a formatted time
            val logChange = if (TimelineCalculator.isInCurrentLog(time, it)) {
                resources.getString(R.string.label_in_active_log)
            } else {
                // Outside the active log, the edit field gets the time in the rules' time zone,
                // using the edit format.
                formatTime(formatter, time, it.timeZone)
            }
            binding.includedLayout.inputEdit.setText(logChange)
            // The value view always shows the time in the clear format, whether or not the time is
            // in the active log.
            binding.includedLayout.valueView.text =
                formatTime(formatterCurrent, time, it.timeZone)
        }
        viewModel.finishEvent.observe(this) {
            finish()
        }
        viewModel.confirmRequest.bindUnsavedDialog(
            this,
            positiveBind = { viewModel.finishEvent.value = true })
    }

    companion object {
        @JvmStatic
        protected val EXTRA_TIME = "EXTRA_TIME"

        @JvmStatic
        protected val EXTRA_TYPE = "EXTRA_TYPE"
    }
}
