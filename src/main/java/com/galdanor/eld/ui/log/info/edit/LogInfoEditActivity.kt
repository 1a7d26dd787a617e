/*
 * Screen for editing a log's shipping document number and trailer numbers, with lists of
 * co-drivers and attached documents. The log id arrives as an intent extra and is the only input
 * the view model needs. The view model's live data drives the rendering, and changes to the
 * editable fields invalidate the options menu so the Save item can update its enabled and progress
 * state. Back press and the Save item both go to the view model, and the activity finishes only
 * when the save or discard event fires.
 */
package com.galdanor.eld.ui.log.info.edit

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.backpress.addBackAction
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.bindDialogEvent
import com.galdanor.eld.ui.common.architecture.bindEvent
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.documents.DocumentItem as LocalDocument
import com.galdanor.eld.ui.documents.rename.LogDocumentRenameActivity
import com.galdanor.eld.ui.log.info.edit.connection.EditVehicleConnectionActivity
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.EditableLogInfoItemView
import com.galdanor.eld.ui.log.info.view.LogInfoData
import app.binding.LogInfoBinding
import divider.MenuDividerItem
import divider.MenuLayoutBinder
import items.ListItem
import com.galdanor.eld.ui.log.info.module.DocumentItemModule as DocumentsSection
import sections.NoDocumentsSection
import time.Clock
import viewmodel.ViewModelFactory

class LogInfoEditActivity : BaseActivity() {

    companion object {
        private const val LOG_ID_EXTRA = "LOG_ID_EXTRA"

        /**
         * The only supported entry point, because getLogId throws when the extra is missing.
         */
        fun start(context: Context, logId: LogId) {
            val intent = Intent(context, LogInfoEditActivity::class.java).apply {
                putExtra(LOG_ID_EXTRA, logId)
            }
            context.startActivity(intent)
        }
    }

    private val documentsAdapter = ModularAdapter<RecyclerView.ViewHolder, ListItem>()
    /**
     * Stays null until onCreateOptionsMenu runs, so progress calls made before then do nothing.
     * onPrepareOptionsMenu reapplies the busy state later.
     */
    private var saveProgressView: ProgressMenuView? = null
    private lateinit var binding: LogInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LogInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.logEditInfoToolbar)

        InsetHelper.applyInsets(this, binding.logEditInfoToolbar, binding.root)
        InsetHelper.applyInsets(binding.informationLabel)
        InsetHelper.applyInsets(binding.codriverLabel)
        InsetHelper.applyInsets(binding.documentsLabel)

        val dateFormatter = Clock.getDateFormat(getString(R.string.common_date_time_format))
        // Every section binder must be registered before the adapter is attached, so it can render
        // each item type that showDocuments produces.
        DocumentsSection(
            dateFormatter = dateFormatter,
            documentClickListener = ::onDocumentClicked
        ).attachTo(documentsAdapter)

        NoDocumentsSection().bind(documentsAdapter)

        MenuLayoutBinder().bindTo(documentsAdapter)

        documentsAdapter.attachTo(binding.logList)

        makeFieldEditable(
            binding.logInfo.shippingIdView,
            viewModel.shippingDocumentNumber,
            R.integer.edl_info_shipping_document_max_length
        )
        makeFieldEditable(
            binding.logInfo.trailerIdsView,
            viewModel.trailerNumbers,
            R.integer.edl_info_trailer_max_length
        )

        // Vehicle fields are edited on the vehicle connections screen instead of inline
        with(listOf(binding.logInfo.cmvNumberView, binding.logInfo.truckTractorVinView)) {
            // CMV number and VIN are read-only here. Tapping or focusing them opens the vehicle
            // connections screen instead.
            forEach { view ->
                view.editText?.setOnClickListener {
                    openEditVehicleConnections()
                    // Dropping focus lets a later tap or focus change trigger the listeners again.
                    view.editText?.clearFocus()
                }

                // Focus changes before the activity is resumed, such as restored or initial focus,
                // are ignored so the screen does not open by itself.
                view.editText?.setOnFocusChangeListener { _, hasFocus ->
                    val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                    if (hasFocus && isResumed) {
                        openEditVehicleConnections()
                        view.editText?.clearFocus()
                    }
                }
            }
        }

        // Back does not finish the activity directly. The view model decides, and the activity
        // closes only through the saveEvent and discardEvent handlers below.
        addBackAction {
            this@LogInfoEditActivity.viewModel.onSaveClicked()
        }

        subscribeToViewModel()
    }

    /**
     * This screen does not show alerts.
     */
    override fun canShowAlert(alert: Alert) = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edl_info_edit, menu)
        val saveMenuItem = menu.findItem(R.id.menu_save)
        // Save is a custom progress action view, so both its enabled state and its spinner go
        // through saveProgressView.
        saveProgressView = saveMenuItem.actionView as ProgressMenuView
        saveProgressView?.setMenuItem(saveMenuItem)
        return true
    }

    /**
     * Runs after each invalidateOptionsMenu call. Save is enabled only while the view model
     * reports unsaved changes.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        showProgress(viewModel.isBusy)
        saveProgressView?.isEnabled = viewModel.hasChanges
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            viewModel.saveChanges()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun subscribeToViewModel() {
        viewModel.viewState.observe(this) { logInfo ->
            showLogInfo(logInfo)
            val connections = logInfo.connectionEntries
            // Once any connection entry is not manual, the VIN field is made non-editable.
            if (connections.any { !it.isManual }) {
                binding.logInfo.truckTractorVinView.setEditable(false)
            }
            // Redraws the menu so the Save state matches the new data.
            invalidateOptionsMenu()
        }
        viewModel.logEntries.observe(this) { showCoDriversInfo(it) }
        viewModel.documents.observe(this) { showDocuments(it) }
        viewModel.loading.observe(this) { showProgress(it) }

        viewModel.saveEvent.bindEvent(this, action = {
            finish()
        })
        // Asks the user to confirm discarding edits. Only the positive button closes the screen.
        viewModel.discardEvent.bindDialogEvent(
            this,
            titleRes = 2132018274,
            messageRes = 2132018273,
            positiveButtonRes = 2132017431,
            onPositive = {
                finish()
            }
        )

        viewModel.savedSignal.observe(this) { showProgress(it) }
    }

    private fun showLogInfo(infoData: LogInfoData) {
        binding.logInfo.showData(infoData)
    }

    private fun showCoDriversInfo(data: List<CoDriverData>) {
        binding.coDriverInfo.showData(data)
    }

    private fun showDocuments(list: List<LocalDocument>) {
        // An empty list shows a placeholder row followed by a divider instead of an empty list.
        // Otherwise each document gets one row.
        val items: List<ListItem> = if (list.isEmpty()) {
            listOf(
                NoDocumentsSection.Item(),
                MenuDividerItem(0, 0, 0)
            )
        } else {
            list.map { DocumentsSection.Item(it) }
        }
        // Replaces the whole adapter content on each emission.
        documentsAdapter.swap(items)
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            saveProgressView?.showProgress()
        } else {
            saveProgressView?.hideProgress()
        }
    }

    private fun onDocumentClicked(document: LocalDocument) {
        // Clicking a document opens the rename screen for that document within the current log.
        LogDocumentRenameActivity.startMe(
            this,
            logId = intent.getLogId(),
            documentId = document.documentId,
            currentName = document.nameWithoutExtension,
            fileExtension = ""
        )
    }

    private fun openEditVehicleConnections() {
        EditVehicleConnectionActivity.start(this, intent.getLogId())
    }

    private fun focusOn(view: View): Boolean {
        return view.requestFocus()
    }

    /**
     * Makes the field editable, binds it to the form field, and caps its length with an integer
     * resource. Each text change refreshes Save, and a non-null focus request moves focus to the
     * view.
     */
    private fun makeFieldEditable(view: EditableLogInfoItemView, field: FormField, maxLengthRes: Int) {
        view.setEditable(true)
        view.bindField(this, field)
        view.setMaxLengthFilter(resources.getInteger(maxLengthRes))
        field.textLiveData.observe(this) {
            invalidateOptionsMenu()
        }
        field.focusRequest.observe(this) { if (it != null) focusOn(view) }
    }

    /**
     * Uses the typed getParcelableExtra on Android 13 and later and the older overload below that.
     * A missing extra throws.
     */
    private fun Intent.getLogId(): LogId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(LOG_ID_EXTRA, LogId::class.java)
    } else {
        getParcelableExtra<LogId>(LOG_ID_EXTRA)
    } ?: throw IllegalStateException("logId is null")

    /**
     * Looked up on each access. ViewModelProvider returns the instance already held for this
     * activity, so the factory runs only when none exists yet.
     */
    private val viewModel: LogInfoEditViewModel
        get() = ViewModelProvider(this, ViewModelFactory {
            LogInfoEditViewModel(intent.getLogId())
        }).get(LogInfoEditViewModel::class.java)
}
