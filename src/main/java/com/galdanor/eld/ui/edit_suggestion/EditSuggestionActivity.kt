/*
 * Shows a suggested log edit next to the current log, as two tabbed event lists that scroll
 * together, and lets the user accept or reject the suggestion. The view model is built from the
 * suggestion id in the launch intent. Observers set up in onCreate feed it the title range, log
 * data, loading state and menu visibility. The reject and accept buttons and the menu item only
 * call view model triggers. The removed, alert and error events each open a confirm dialog whose
 * positive button calls performAction with REJECT, ACCEPT or CANCEL. When dismissed turns true the
 * screen returns RESULT_OK and finishes.
 */
package com.galdanor.eld.ui.edit_suggestion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.architecture.observeDialog
import com.galdanor.eld.ui.common.architecture.observeErrors
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.common.view.inset.applyInsets
import com.galdanor.eld.ui.utils.DateRangeFormatter
import app.binding.ActivityEditSuggestionBinding
import pager.DotLogsPagerAdapter
import viewmodel.ViewModelFactory

class EditSuggestionActivity : BaseActivity() {
    private lateinit var binding: ActivityEditSuggestionBinding
    private lateinit var currentLogView: EditSuggestionLogView
    private lateinit var editedLogView: EditSuggestionLogView
    private lateinit var adapter: DotLogsPagerAdapter

    /**
     * Created on first access. ViewModelProvider keeps the instance across configuration changes,
     * so the factory runs only when no stored instance exists. A missing id extra reaches the view
     * model as -1.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory {
                EditSuggestionViewModel(intent.getLongExtra(EXTRA_EDIT_SUGGESTION_ID, -1))
            }
        ).get(
            EditSuggestionViewModel::class.java
        )
    }

    companion object {
        private const val DIALOG_ACCEPT_TAG = "DIALOG_ACCEPT_TAG"
        private const val DIALOG_REJECT_TAG = "DIALOG_REJECT_TAG"
        private const val DIALOG_CANCEL_TAG = "DIALOG_CANCEL_TAG"
        private const val DIALOG_INVALID_DATA_TAG = "DIALOG_INVALID_DATA_TAG"
        private const val EXTRA_EDIT_SUGGESTION_ID = "EXTRA_EDIT_SUGGESTION_ID"
        private const val EXTRA_EDIT_SUGGESTION_VIEW_ONLY = "EXTRA_EDIT_SUGGESTION_VIEW_ONLY"

        /**
         * Launches without waiting for a result, so the RESULT_OK set on dismissal is not
         * delivered anywhere.
         */
        fun start(context: Context, id: Long, viewOnly: Boolean) {
            val intent = Intent(context, EditSuggestionActivity::class.java)
            intent.putExtra(EXTRA_EDIT_SUGGESTION_ID, id)
            intent.putExtra(EXTRA_EDIT_SUGGESTION_VIEW_ONLY, viewOnly)
            context.startActivity(intent)
        }

        /**
         * The caller receives RESULT_OK under requestCode once the view model reports dismissed.
         */
        fun startForResult(
            activity: Activity,
            id: Long,
            viewOnly: Boolean,
            requestCode: Int,
        ) {
            val intent = Intent(activity, EditSuggestionActivity::class.java)
            intent.putExtra(EXTRA_EDIT_SUGGESTION_ID, id)
            intent.putExtra(EXTRA_EDIT_SUGGESTION_VIEW_ONLY, viewOnly)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The adapter pages are ordered edited first, then current. The tab loop below must follow
     * that same order, or titles and pages would not match.
     */
    private fun createTabs() {
        currentLogView = EditSuggestionLogView(this).also {
            it.id = R.id.edit_suggestion_current_log
        }
        val currentTab = TabView(this)
        editedLogView = EditSuggestionLogView(this).also {
            it.id = R.id.edit_suggestion_edited_log
        }
        val editedTab = TabView(this)

        // Each view passes the first visible item's timestamp to the other when its scroll
        // settles, so both lists stay on the same time.
        currentLogView.setScrollReceiver(editedLogView)
        editedLogView.setScrollReceiver(currentLogView)

        currentTab.setTitle(R.string.edit_log_current)
        editedTab.setTitle(R.string.edit_log_edited)

        val views = ArrayList<View>()
        views.add(editedLogView)
        views.add(currentLogView)
        adapter.setViews(views)

        // For example, with two tabs, i = 0 gets the edited title and i = 1 gets the current
        // title. Any further index would also get the current tab view.
        for (i in 0 until binding.tabToolbar.getTabLayoutView().tabCount) {
            val tab = binding.tabToolbar.getTabLayoutView().getTabAt(i)
            tab?.let {
                if (i == 0) {
                    it.customView = editedTab
                } else {
                    it.customView = currentTab
                }
            }
        }
    }

    /**
     * A side with no events shows only its graph; otherwise the graph and events are set together.
     * The same rule is applied to the edited side and the current side.
     */
    private fun setLogData(logData: LogData) {
        val editedData = logData.editedLogData
        if (editedData.second.isEmpty()) {
            editedLogView.showGraph(editedData.first, true, false)
        } else {
            editedLogView.setEvents(editedData.first, editedData.second, false)
        }

        val currentData = logData.currentLogData
        if (currentData.second.isEmpty()) {
            currentLogView.showGraph(currentData.first, true, false)
        } else {
            currentLogView.setEvents(currentData.first, currentData.second, false)
        }
    }

    /**
     * A start of 0 means there is no range, so the title is cleared to null. A null end gives a
     * short date, and otherwise a time range is shown. The offset is passed straight to the
     * formatter in both cases.
     */
    private fun setTitle(
        range: Pair<Long, Long?>,
        offset: Long,
    ) {
        val from = range.first
        val title = if (from != 0L) {
            val formatter = DateRangeFormatter(this)
            val to = range.second
            if (to != null) {
                formatter.formatTimeRange(from!!, to, offset)
            } else {
                formatter.formatShortDate(from!!, offset)
            }
        } else {
            null
        }
        binding.tabToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any toolbar or tab access below.
        binding = ActivityEditSuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.tabToolbar.getToolbarView())
        applyInsets(this, binding.tabToolbar.getToolbarView(), binding.root)

        // The adapter is created before setupWithViewPager and createTabs, because createTabs
        // fills the views and the tabs that this wiring produces.
        adapter = DotLogsPagerAdapter(binding.viewPager)
        binding.tabToolbar.getTabLayoutView().setupWithViewPager(binding.viewPager)

        createTabs()

        // A missing extra defaults to editable, so contentLayout stays visible unless view-only is
        // requested.
        val viewOnly = intent.getBooleanExtra(EXTRA_EDIT_SUGGESTION_VIEW_ONLY, false)
        binding.contentLayout.visibility = if (viewOnly) View.GONE else View.VISIBLE

        viewModel.timeRange.observe(this) {
            setTitle(it, viewModel.timeZoneId)
        }
        viewModel.logDataResult.observe(this) {
            setLogData(it)
        }

        // Only asks for the menu to be rebuilt; onPrepareOptionsMenu reads the current value
        // itself.
        viewModel.optionsMenuVisible.observe(this) { invalidateOptionsMenu() }

        binding.editSuggestionReject.setClickListener { viewModel.triggerRemoved() }

        binding.editSuggestionAccept.setClickListener { viewModel.triggerAlert() }

        viewModel.showActivityErrorDialog(this, onRetry = { viewModel.retry() })

        viewModel.loading.observe(this) { loading ->
            if (loading) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }

        // A false value is ignored, so only a true emission ends the screen.
        viewModel.dismissed.observe(this) { data ->
            if (data) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Informational only: it has a single OK button and no action attached.
        viewModel.invalidEvent.bindDialog(
            this,
            titleRes = R.string.edit_log_invalid_data_title,
            messageRes = R.string.edit_log_select_edit_message,
            positiveRes = R.string.ok,
            tag = DIALOG_INVALID_DATA_TAG,
        )

        viewModel.alertEvent.bindDialog(
            this,
            titleRes = R.string.edit_log_alert_title,
            messageRes = R.string.edit_log_alert_message,
            positiveRes = R.string.edit_log_accept_button,
            positiveBind = { viewModel.performAction(EditSuggestionAction.ACCEPT) },
            negativeRes = R.string.edit_log_no_change_button,
            cancelable = true,
            tag = DIALOG_ACCEPT_TAG,
        )

        viewModel.removedEvent.bindDialog(
            this,
            titleRes = R.string.edit_log_removal_title,
            messageRes = R.string.edit_log_removal_message,
            positiveRes = R.string.edit_log_reject_button,
            positiveBind = { viewModel.performAction(EditSuggestionAction.REJECT) },
            negativeRes = R.string.edit_log_no_change_button,
            cancelable = true,
            tag = DIALOG_REJECT_TAG,
        )

        // Confirming here calls performAction with CANCEL, while the negative button just closes
        // the dialog.
        viewModel.errorEvent.bindDialog(
            this,
            titleRes = R.string.edit_log_error_title,
            messageRes = R.string.edit_log_error_message,
            positiveRes = R.string.edit_log_button,
            positiveBind = { viewModel.performAction(EditSuggestionAction.CANCEL) },
            negativeRes = R.string.edit_log_back_button,
            cancelable = true,
            tag = DIALOG_CANCEL_TAG,
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_edit_suggestion, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.addValueItem) {
            viewModel.triggerError()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Before the first emission the value is null, so the menu item starts hidden.
        val isInProgress = viewModel.optionsMenuVisible.value ?: false
        menu.findItem(R.id.addValueItem).isVisible = isInProgress
        return super.onPrepareOptionsMenu(menu)
    }
}
