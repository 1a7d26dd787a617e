/*
 * Provides a screen for renaming a log document that is identified either by a numeric document id
 * or by a file path. The companion builders pack the log id, current name, extension and either
 * the id or the path into intent extras. onCreate reads them back and passes them to
 * LogDocumentRenameViewModel. The activity binds the text field to the view model's name, sends
 * both the keyboard Done action and the toolbar Done item to rename, and reacts to the view
 * model's enabled, loading, success, error, close and finish signals.
 */
package com.galdanor.eld.ui.documents.rename

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import app.backpress.addBackAction
import app.binding.TextInputFormBinding3
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observe
import com.galdanor.eld.ui.common.architecture.observeEvent
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelFactory
import java.io.File
import org.apache.commons.io.FilenameUtils

class LogDocumentRenameActivity : BaseActivity() {

    /**
     * Stays null until onCreateOptionsMenu inflates the menu, so saveEnabled values that arrive
     * before then are not applied to the Done item.
     */
    private var progressView: ProgressMenuView? = null
    private lateinit var binding: TextInputFormBinding3
    private lateinit var viewModel: LogDocumentRenameViewModel

    /**
     * Set only by the file-based startMe; the id-based builders leave it false. It only chooses
     * which success toast is shown.
     */
    private var isTodayLog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TextInputFormBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.logRenameToolbar)

        InsetHelper.applyInsets(this, binding.logRenameToolbar, binding.root)
        InsetHelper.applyInsets(binding.nameField)

        isTodayLog = intent.getBooleanExtra(TODAY_LOG_EXTRA, false)
        // Long.MIN_VALUE means no document id was passed (file-based document)
        val documentId = intent.getLongExtra(DOCUMENT_ID_EXTRA, Long.MIN_VALUE)
        // The file-based launch carries no document id, so it gets the documents_rename_new_action
        // title; the id-based launch gets documents_rename_action.
        setTitle(if (documentId == Long.MIN_VALUE) R.string.documents_rename_new_action else R.string.documents_rename_action)
        val fileName: String? = intent.getStringExtra(FILE_NAME_EXTRA)
        val documentPath: String? = intent.getStringExtra(DOCUMENT_FILE_PATH_EXTRA)
        val fileExtension: String? = intent.getStringExtra(FILE_EXTENSION_EXTRA)
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory {
                // API 33 and later use the typed getParcelableExtra overload; older versions fall
                // back to the deprecated untyped one.
                val logId: LogId? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(LOG_ID_EXTRA, LogId::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(LOG_ID_EXTRA)
                }
                // The Long.MIN_VALUE sentinel becomes a null id, the path is wrapped in a File
                // only when present, and a missing extension becomes an empty string.
                LogDocumentRenameViewModel(
                    fileName,
                    logId,
                    documentId.takeIf { it != Long.MIN_VALUE },
                    documentPath?.let { File(it) },
                    fileExtension ?: ""
                )
            }
        )[LogDocumentRenameViewModel::class.java]

        binding.nameField.bind(this, viewModel.name)
        binding.nameField.editText?.apply {
            // Selects the whole current name so that typing replaces it.
            setSelection(0, length())
            setOnEditorActionListener { _, actionId, _ ->

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard Done renames only when saveEnabled is exactly true; a null
                    // value that has not yet been emitted counts as disabled.
                    if (viewModel.saveEnabled.value == true) {
                        viewModel.rename(text)
                    }
                }
                // Returns false so the editor action is not reported as consumed.
                false
            }
        }

        viewModel.saveEnabled.observe(this) { progressView?.isEnabled = it }

        // A successful rename shows the toast chosen by isTodayLog, then calls close() so the
        // caller receives RESULT_OK.
        viewModel.renameSuccess.observe(this, toastRes = if (isTodayLog) R.string.documents_rename_today_log_success else R.string.documents_rename_success, titleRes = R.string.documents_rename_error, onResult = {
            close()
        })

        viewModel.renameError.observe(this, message = { getString(it) }, toastRes = R.string.documents_rename_failed, titleRes = R.string.documents_rename_error)

        viewModel.showActivityErrorDialog(this)

        viewModel.closeEvent.observe(this) { close() }

        viewModel.finishEvent.observeEvent(this, onResult = {
            finish()
        })

        // The back press is handed to the view model instead of finishing here, and the activity
        // then closes through closeEvent or finishEvent.
        addBackAction { viewModel.onBackPressed() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_documents_rename, menu)
        val menuItem = menu.findItem(R.id.mnuDone)
        progressView = menuItem.actionView as ProgressMenuView
        progressView?.setMenuItem(menuItem)

        // This observer is registered here rather than in onCreate because it drives progressView,
        // which exists only once the menu is inflated. It also disables the name field while a
        // rename is loading.
        viewModel.loading.observe(this) { loading ->
            binding.nameField.isEnabled = !loading
            progressView?.apply {
                if (loading) {
                    showProgress()
                } else {
                    hideProgress()
                }
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.mnuDone) {
            // Unlike the keyboard path, this does not check saveEnabled; the item's enabled state
            // comes from the saveEnabled observer setting progressView.isEnabled.
            viewModel.rename(binding.nameField.editText?.text)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets RESULT_OK before finishing. The finishEvent path calls finish() directly and sets no
     * result.
     */
    fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val LOG_ID_EXTRA = "LOG_ID_EXTRA"
        private const val DOCUMENT_ID_EXTRA = "DOCUMENT_ID_EXTRA"
        private const val FILE_NAME_EXTRA = "FILE_NAME_EXTRA"
        private const val DOCUMENT_FILE_PATH_EXTRA = "DOCUMENT_FILE_PATH_EXTRA"
        private const val FILE_EXTENSION_EXTRA = "FILE_EXTENSION_EXTRA"
        private const val TODAY_LOG_EXTRA = "TODAY_LOG_EXTRA"

        /**
         * Builds the intent for id-based documents. It sets neither the file path nor the
         * today-log flag, so the view model receives a null File and isTodayLog stays false.
         */
        @JvmStatic
        fun intent(
            context: Context,
            logId: LogId,
            documentId: Long,
            currentName: String,
            fileExtension: String
        ): Intent {
            return Intent(context, LogDocumentRenameActivity::class.java).apply {
                putExtra(LOG_ID_EXTRA, logId)
                putExtra(DOCUMENT_ID_EXTRA, documentId)
                putExtra(FILE_NAME_EXTRA, currentName)
                putExtra(FILE_EXTENSION_EXTRA, fileExtension)
            }
        }

        @JvmStatic
        fun startMe(
            from: Context,
            logId: LogId,
            documentId: Long,
            currentName: String,
            fileExtension: String
        ) {
            from.startActivity(
                intent(from, logId, documentId, currentName, fileExtension)
            )
        }

        /**
         * Launches the rename screen for a file-backed document. No document id is put, so
         * onCreate reads the Long.MIN_VALUE sentinel. The extension is taken from the file name,
         * for example "trip.pdf" gives "pdf", and a name without a dot gives an empty string.
         */
        @JvmStatic
        fun startMe(
            from: Context,
            logId: LogId,
            documentFile: File,
            currentName: String,
            isTodayLog: Boolean,
        ) {
            val intent = Intent(from, LogDocumentRenameActivity::class.java)
            intent.putExtra(LOG_ID_EXTRA, logId)
            intent.putExtra(DOCUMENT_FILE_PATH_EXTRA, documentFile.path)
            intent.putExtra(FILE_NAME_EXTRA, currentName)
            intent.putExtra(FILE_EXTENSION_EXTRA, FilenameUtils.getExtension(documentFile.name))
            intent.putExtra(TODAY_LOG_EXTRA, isTodayLog)
            from.startActivity(intent)
        }
    }
}
