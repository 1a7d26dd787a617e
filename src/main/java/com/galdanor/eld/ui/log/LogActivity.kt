package com.galdanor.eld.ui.log

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.binding.TabPagerBinding3
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.assign.AssignActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.log.info.LogInfoPresenter2
import com.galdanor.eld.ui.common.log.info.LogInfoTabView
import com.galdanor.eld.ui.common.tab.TabView
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.documents.rename.LogDocumentRenameActivity
import com.galdanor.eld.ui.edit_suggestion.EditSuggestionActivity
import com.galdanor.eld.ui.log.certify.activity.CertifyActivity
import com.galdanor.eld.ui.log.defer.OffDutyTimeDeferralActivity
import com.galdanor.eld.ui.log.events.details.EventDetailsActivity
import com.galdanor.eld.ui.log.info.edit.LogInfoEditActivity
import com.galdanor.eld.ui.notification.NotificationHandlerViewModel
import com.galdanor.eld.ui.utils.DateRangeFormatter
import com.google.android.material.tabs.TabLayout
import dialogs.ErrorDialogs
import documentlist.DocumentActionListener

/**
 * One driver's logs, a page per day: the day's graph and events in the events tab, the log's
 * info, co-drivers and documents in the info tab. The menu certifies the shown log, edits its info,
 * sends it by email or defers off-duty time.
 */
class LogActivity : BaseActivity(), LogPagerAdapter.LogPagerCallback {

    companion object {
        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"

        @JvmStatic
        fun start(context: Context, logId: LogId) {
            context.startActivity(Intent(context, LogActivity::class.java).putExtra(EXTRA_LOG_ID, logId))
        }

        @JvmStatic
        fun openEvents(context: Context, logId: LogId) = start(context, logId)
    }

    private lateinit var binding: TabPagerBinding3
    private lateinit var viewModel: LogViewModel
    private lateinit var pagerAdapter: LogPagerAdapter
    private lateinit var infoView: LogInfoTabView
    // The row click revises a document and the row menu's first entry (menu_load) renames it.
    private val infoPresenter = LogInfoPresenter2(object : DocumentActionListener {
        override fun onAddDocument(context: Context) = viewModel.onAddDocument(context)
        override fun onShareDocument(item: DocumentItem) = viewModel.onRenameDocument(item)
        override fun onOpenDocument(item: DocumentItem) = viewModel.onReviseDocument(item)
        override fun onDeleteDocument(item: DocumentItem) = viewModel.onDeleteDocument(item)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logId = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
        else intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)) ?: run {
            finish()
            return
        }
        binding = TabPagerBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar.getToolbarView())
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        viewModel = ViewModelProvider(this, LogViewModelFactory(this, logId))[LogViewModel::class.java]
        val notificationViewModel = ViewModelProvider(this)[NotificationHandlerViewModel::class.java]

        val eventsTab = TabView(this).apply { setTitle(R.string.hos_events_tab) }
        pagerAdapter = LogPagerAdapter(eventsTab, this, { viewModel.snapshotTimeData }, notificationViewModel)
        pagerAdapter.attachViewPager(binding.viewPager)

        infoView = LogInfoTabView(this)
        infoView.setPresenter(infoPresenter)
        infoView.setDocumentMenu(menuInflater, R.menu.menu_log_document)
        infoView.setShowAddDocumentButton(!viewModel.isRestrictedMode())
        // Placed as the pager is; copied pager params would share the pager's constraint widget, leaving the pager unmeasured.
        infoView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
            .apply { topToBottom = binding.toolbar.id; bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID }
        infoView.visibility = View.GONE
        binding.root.addView(infoView)

        val tabs = binding.toolbar.getTabLayoutView()
        tabs.addTab(tabs.newTab().setCustomView(eventsTab), true)
        tabs.addTab(tabs.newTab().setCustomView(TabView(this).apply { setTitle(R.string.logInfo_tab) }))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val info = tab.position == 1
                infoView.visibility = if (info) View.VISIBLE else View.GONE
                binding.viewPager.visibility = if (info) View.GONE else View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        notificationViewModel.notifications.observe(this) { it.perform(this) }
        subscribeViewModel()
    }

    private fun subscribeViewModel() {
        val formatter = DateRangeFormatter(this)
        viewModel.loading.observe(this) { loading ->
            if (loading == true) ProgressDialog.show(supportFragmentManager) else ProgressDialog.hide(supportFragmentManager)
        }
        viewModel.error.observe(this) { throwable ->
            if (throwable != null) ErrorDialogs.createErrorDialog(this, throwable).show(supportFragmentManager)
        }
        viewModel.logIds.observe(this) { ids ->
            pagerAdapter.setLogIds(ids)
            pagerAdapter.selectLog(viewModel.getCurrentLogId())
        }
        viewModel.logNotFound.observe(this) { finish() }
        viewModel.logDisplayData.observe(this) { data ->
            pagerAdapter.updateLogWithCoDrivers(data.log, data.coDrivers)
            infoPresenter.setInfo(data)
            binding.toolbar.setTitle(
                formatter.formatStartDateOrDefault(data.log.startDateTime, viewModel.snapshotTimeData.timelineSplitRules, false)
            )
            invalidateOptionsMenu()
        }
        viewModel.openEventLive.observe(this) { data -> EventDetailsActivity.startMe(this, data.logId, data.uuid) }
        viewModel.openReassignLive.observe(this) { data -> AssignActivity.startMe(this, data.eventInfo, data.assignment, data.logId) }
        viewModel.editLogLive.observe(this) { logId -> LogInfoEditActivity.start(this, logId) }
        viewModel.editLogRestrictedLive.observe(this) { logId -> LogInfoEditActivity.start(this, logId) }
        viewModel.openEditSuggestionLive.observe(this) { data ->
            EditSuggestionActivity.start(this, data.suggestionId, data.createdByDriver)
        }
        viewModel.certifyLog.observe(this) { logId ->
            startActivity(CertifyActivity.createIntent(this, arrayListOf(logId)))
        }
        viewModel.exportLogLive.observe(this) { viewModel.sendCsvReport() }
        viewModel.csvReportSent.observe(this) { sent ->
            if (sent == true) {
                viewModel.csvReportSent.clear()
                Toast.makeText(this, R.string.log_csv_report_sent, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.renameDocumentLive.observe(this) { data ->
            LogDocumentRenameActivity.startMe(this, data.logId, data.documentId, data.currentName, data.fileExtension)
        }
        viewModel.reviseDocumentLive.observe(this) { data ->
            LogDocumentRenameActivity.startMe(this, data.logId, data.documentId, data.currentName, "")
        }
        viewModel.createDocumentLive.observe(this) { data ->
            LogDocumentRenameActivity.startMe(this, data.logId, data.croppedPhoto, data.fileName, false)
        }
        viewModel.deleteDocumentRequest.observe(this) { document ->
            if (document != null) {
                viewModel.deleteDocumentRequest.clear()
                ConfirmDialog.Builder()
                    .setMessage(getString(R.string.log_delete_document_message, document.name))
                    .setPositiveButtonTitleId(R.string.delete) { _, _ -> viewModel.deleteDocument(document) }
                    .setNegativeButtonTitleId(R.string.cancel, null)
                    .build()
                    .show(supportFragmentManager)
            }
        }
        viewModel.photoSourceRequested.observe(this) { requested ->
            if (requested == true) PhotoPicker.show(this, viewModel.photoPicker, viewModel.photoSourceRequested)
        }
        viewModel.photoPicker.pickerResults.observe(this) { result ->
            if (result != null) startActivityForResult(result.first, result.second)
        }
        viewModel.errorMessage.observe(this) { message ->
            if (message != null) {
                viewModel.errorMessage.clear()
                ConfirmDialog.show(this, getString(message.second), getString(message.first))
            }
        }
        viewModel.editSuggestionOwner.observe(this) { owner ->
            if (owner != null) {
                viewModel.editSuggestionOwner.clear()
                ConfirmDialog.show(
                    this,
                    getString(if (owner) R.string.log_edit_suggestion_own else R.string.log_edit_suggestion_pending)
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_log, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val log = viewModel.logDisplayData.value?.log
        menu.findItem(R.id.menu_log_edit_suggestion)?.isVisible = log?.editSuggestionId != null
        menu.findItem(R.id.menu_log_certify)?.isVisible = log != null && !log.isCertified
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val logId = viewModel.getCurrentLogId()
        when (item.itemId) {
            R.id.menu_log_certify -> viewModel.requestCertify()
            R.id.menu_log_edit -> viewModel.onEditLogClicked()
            R.id.menu_log_edit_suggestion -> viewModel.onEditSuggestionClicked()
            R.id.menu_log_send_csv -> viewModel.requestExport()
            R.id.menu_log_deferral -> OffDutyTimeDeferralActivity.start(this, logId)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPageChanged() {
        binding.toolbar.getTabLayoutView().getTabAt(0)?.select()
    }

    // A tap on an event row asks to reassign the event to a co-driver; a tap on the graph opens it (onEventOpen).
    override fun onEventClick(eventInfo: EventInfo, logId: LogId) {
        viewModel.onEventReassignRequested(eventInfo, logId)
    }

    override fun onLogSelected(logId: LogId) {
        if (logId != viewModel.getCurrentLogId()) {
            viewModel.selectLog(logId)
            viewModel.subscribeSelectedLog()
        }
    }

    override fun onEventOpen(uuid: String, logId: LogId, cert: Boolean) {
        viewModel.onEventClicked(uuid, logId, !cert && !viewModel.isRestrictedMode())
    }
}
