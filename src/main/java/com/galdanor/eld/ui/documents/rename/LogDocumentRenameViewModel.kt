/*
 * Backs a screen that names a log document: it either uploads a new file under the typed name or
 * renames an existing document, depending on whether documentId is null. The name lives in
 * nameField, whose error and text drive saveEnabled. requestSave only decides which event to
 * raise, while saveName validates the text, loads the log record from the database and runs
 * createOrRenameDocument on the io scheduler. Results come back on the main thread through
 * finishEvent, unchangedNameEvent or errorMessageId.
 */
package com.galdanor.eld.ui.documents.rename

import app.backpress.AppLogger
import livedata.SingleLiveEvent as EventLiveData
import app.eld.model.Document2
import app.eld.model.Log2
import android.content.Context
import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.MaintenanceException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import database.AppDatabase
import upload.VehiclePhotoUploader
import validation.InputValidator
import validation.PrintableCharsValidator
import kotlinx.coroutines.rx2.rxCompletable
import java.io.File

class LogDocumentRenameViewModel(
    private val originalName: String?,
    private val logId: LogId?,
    private val documentId: Long?,
    private val file: File?,
    private val fileExtension: String
) : BaseViewModel() {
    /**
     * Both dependencies are read once from the AppComponents singleton when the view model is
     * built.
     */
    private val database: AppDatabase = AppComponents.getInstance().database
    private val eldServer: EldServer = AppComponents.getInstance().eldServer
    private val disposables = CompositeDisposable()
    /**
     * Holds the save currently running, so a new save can dispose the previous one before it
     * starts.
     */
    private var logSubscription = Disposables.empty()

    private val _unchangedNameEvent = EventLiveData<Boolean>()
    val unchangedNameEvent: LiveData<Boolean> get() = _unchangedNameEvent
    val saveEvent = ClearableLiveData<Boolean>()

    val errorMessageId = ClearableLiveData<Int>()
    val finishEvent = ClearableLiveData<Boolean>()

    val nameField: FormField = FormField(
        listOf(
            PrintableCharsValidator(),
            NotEmptyValidator()
        )
    ).apply {
        // A new file with no original name starts empty, so saveEnabled starts false until text is
        // typed.
        setText(originalName ?: "")
    }


    private val saveEnabledMediator = MediatorLiveData<Boolean>().apply {
        // Save is enabled only while the field has no error and a non-empty name. Each source
        // re-reads the other's current value, so a change to either one updates the result.
        addSource(nameField.errorMessage) { error ->
            val name = if (error == null) nameField.textLiveData.value else null
            value = !name.isNullOrEmpty()
        }

        addSource(nameField.textLiveData) { name ->
            value = nameField.errorMessage.value == null && !name.isNullOrEmpty()
        }
    }

    val saveEnabled: LiveData<Boolean> get() = saveEnabledMediator

    val name: FormField get() = nameField

    /** A rename or upload finished; an unchanged name finishes the same way. */
    val renameSuccess: LiveData<Boolean> get() = unchangedNameEvent

    val renameError: LiveData<Int> get() = errorMessageId

    val closeEvent = ClearableLiveData<Boolean>()

    fun rename(text: Editable?) = saveName(text)

    fun onBackPressed() {
        closeEvent.value = true
    }

    private fun isNewFile() = documentId == null

    /**
     * For example, "Receipt" with fileExtension "pdf" gives "Receipt.pdf".
     */
    private fun withExtension(fileName: String) = "$fileName.$fileExtension"

    // Uploads the new file when one was given, otherwise renames the existing document.
    private fun createOrRenameDocument(log: Log2, fileName: String): Completable {
        // defer picks the branch when the Completable is subscribed, not when it is built. If a
        // file is present, the file branch wins even when documentId is also set.
        return Completable.defer {
            if (file != null) {
                // The server returns the created documents. Their local statuses are deleted, and
                // then the file is uploaded to the URL of the first returned document.
                eldServer.eventApi.createDocuments(LogId(log), listOf(file to fileName))
                    .flatMapCompletable { documents: List<Document2> ->
                        rxCompletable { database.ecmDao().deleteStatuses(documents) }
                            .subscribeOn(Schedulers.io())
                            .andThen(
                                VehiclePhotoUploader.doUpload(file.absolutePath, eldServer.eventApi.documentUploadUrl(documents.first().id))
                            )
                    }
            } else if (documentId != null) {
                // The rename goes to the server first. The local status note is updated only after
                // the server call succeeds.
                eldServer.eventApi.renameDocuments(
                    log.driverId,
                    listOf(documentId to fileName)
                ).flatMapCompletable {
                    database.ecmDao().updateStatusNote(documentId, fileName)
                        .subscribeOn(Schedulers.io())
                }
            } else Completable.error(IllegalStateException("Nothing to create or rename"))
        }
    }

    fun requestSave() {
        // Ignored while a save is loading. An existing document whose name is unchanged skips
        // saving and finishes through unchangedNameEvent.
        if (loading.value != true) {
            if (isNewFile()) {
                saveEvent.value = true
            } else {
                if (nameField.getText() == originalName) {
                    _unchangedNameEvent.value = true
                } else {
                    saveEvent.value = true
                }
            }
        }
    }

    fun saveName(editable: Editable?) {
        this.nameField.setText(editable?.toString())
        // Nothing happens if validation fails or logId is null.
        if (nameField.validate() && logId != null) {
            // Comparing with originalName applies only to existing documents, since a new file
            // must always be uploaded.
            if (!isNewFile() && nameField.getText() == originalName) {
                _unchangedNameEvent.value = true
            } else {
                val fileName = withExtension(nameField.getText())
                // Disposing first keeps at most one save running when the user triggers save
                // repeatedly.
                logSubscription.dispose()
                logSubscription = database.ecmDao().observeStatusRecord(
                    logId.driverId, logId.ownerId, logId.startTime
                )
                    .flatMapCompletable { log -> createOrRenameDocument(log, fileName) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { setLoading(true) }
                    .doFinally { setLoading(false) }
                    .subscribe({
                        // A new upload finishes the screen, while a successful rename reuses
                        // unchangedNameEvent, which is also exposed as renameSuccess.
                        if (isNewFile()) {
                            finishEvent.value = true
                        } else {
                            _unchangedNameEvent.value = true
                        }
                    }, {
                        AppLogger.getInstance().error(TAG, "Couldn't send new log info to server.", it);
                        // MaintenanceException is tested first, so it goes to setError even if it
                        // is also an ApiException. Other API failures show a message chosen by
                        // whether a document was being updated or created.
                        if (it is MaintenanceException) {
                            setError(it);
                        } else if (it is ApiException) {
                            errorMessageId.value = if (documentId != null) R.string.updating_document_failed else R.string.creating_document_failed;
                        } else {
                            setError(it);
                        }
                    })
                disposables.add(logSubscription)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This also disposes the current logSubscription, which was added to disposables.
        disposables.dispose()
    }

    companion object {
        private const val TAG = "LogDocumentRenameViewModel"
    }

    private class NotEmptyValidator : InputValidator {
        override fun validate(text: String): ((Context) -> String)? {
            // Trimming makes a name made only of whitespace count as empty. The message is
            // returned as a function of Context, so the string is resolved only when a Context is
            // available.
            if (text.trim().isEmpty()) {
                return { it.getString(R.string.enter_document_name) }
            }
            return null
        }

        override fun isRequired() = true
    }
}
