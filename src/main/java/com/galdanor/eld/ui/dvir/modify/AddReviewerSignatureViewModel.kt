/*
 * Lets a driver sign off as reviewer on a DVIR inspection, with an optional note. The constructor
 * fills the signer name, loads the reviewer signature id from settings and loads the driver's
 * stored drawing into signState. saveSignature validates the note field, then runs
 * saveReviewerSignature on the io scheduler. That method writes the drawing to disk and passes the
 * signature record, photo and note to dvirHelper. Success fires finishEventSource, and failure
 * goes to setError.
 */
package com.galdanor.eld.ui.dvir.modify

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.common.view.painting.saveSignatureTo
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionViewModel
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.utils.formatReviewerName
import dvir.DvirInspectionNote
import dvir.DvirPhoto2
import dvir.DvirReviewingDriverSignature2
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import kotlinx.coroutines.rx2.rxCompletable
import logging.Logger
import time.Clock
import utils.ImagePaths
import validation.PrintableCharsValidator

class AddReviewerSignatureViewModel(inspectionId: String, vehicleId: String) :
    BaseModifyInspectionViewModel() {
    private val application: Application =
        AppComponents.instance.context

    private val inspectionId: String = inspectionId

    /**
     * Starts with an empty PaintingHolder, so the canvas is blank until loadSignature fills it.
     */
    val signState: MutableLiveData<PaintingHolder> = MutableLiveData<PaintingHolder>(
        PaintingHolder()
    )

    val saveEvent: ClearableLiveData<Boolean?> = ClearableLiveData<Boolean?>()

    val signerName: MutableLiveData<String?> = MutableLiveData<String?>()


    private val _reviewerSignatureId: MutableLiveData<Long?> = MutableLiveData<Long?>()

    val reviewerSignatureId: LiveData<Long?>
        get() = _reviewerSignatureId

    var reviewerNameInput: FormField = FormField(listOf(PrintableCharsValidator()))
        private set

    init {
        // formatReviewerName receives null info when no driver is signed in.
        val driverName: String = formatReviewerName(application, driverManager.currentDriver?.info)
        // A formatted name equal to vehicleId leaves signerName null instead of showing that
        // string.
        if (driverName != vehicleId) {
            signerName.setValue(driverName)
        } else {
            signerName.setValue(null)
        }


        // The id exposed is the emitted item's dateTime; a failed lookup is logged and surfaced
        // through setError, and the id stays null.
        disposables.add(
            settings.findDvir(inspectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { signature ->
                        _reviewerSignatureId.setValue(
                            signature.dateTime
                        )
                    },
                    { throwable: Throwable? ->
                        Logger.error(
                            TAG,
                            throwable
                        )
                        setError(throwable)
                    })
        )


        val currentDriver = driverManager.currentDriver
        // With no current driver nothing is loaded and the canvas stays blank.
        if (currentDriver != null) {
            PaintingHolder.Companion.loadSignature(
                currentDriver.infoId,
                signState,
                ImagePaths.getImagesDirectoryPath(application)
            )
        }
    }

    /**
     * This initializer runs after the init block, so init must not read it; it is first read by
     * the save methods.
     */
    private val SIGNATURE_FILE_SUFFIX: String = File.separator + "reviewer_sign"

    override fun onCleared() {
        super.onCleared()
        // Calls clearInspectionImages for this inspection id when the ViewModel is destroyed,
        // whether or not a save happened.
        clearInspectionImages(application, inspectionId)
    }

    fun saveSignature(context: Context) {
        // An invalid note stops the save before any file is written or loading is shown.
        if (!reviewerNameInput.validate()) {
            return
        }


        val currentDriver = driverManager.currentDriver

        // Without a signed-in driver the call does nothing and shows no error.
        if (currentDriver == null) return
        val driverId = currentDriver.infoId

        // defer runs saveReviewerSignature, file writes included, on the io thread only at
        // subscription. An exception it throws becomes this Completable's error. doFinally clears
        // the loading flag on success, error or disposal.
        disposables.add(
            Completable.defer(Callable { saveReviewerSignature(context, driverId) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable: Disposable? -> setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe(
                    Action { finishEventSource.setValue(true) },
                    Consumer { throwable: Throwable? ->
                        Logger.error(
                            TAG,
                            "Could not save reviewer signature",
                            throwable
                        )
                        setError(throwable)
                    })
        )
    }

    private fun saveReviewerSignature(context: Context, driverId: Long): Completable {
        val photoId = UUID.randomUUID().toString()
        val driver = driverManager.currentDriver
        // The driver is read again here and may differ from the id captured by saveSignature.
        val driverName: String = formatReviewerName(context, if (driver != null) driver.info else null)

        val reviewerSignature =
            DvirReviewingDriverSignature2(driverId, driverName, Clock.now(), photoId)

        // Null when the note field is empty.
        val note = buildReviewerNote(inspectionId, driverName)

        val signatureImageDirectory: String = ImagePaths.getImagesDirectoryPath(application)
        // Writes the drawing to the shared images directory under the driver's file name; the
        // returned result is not checked.
        signState.getValue()
            ?.let { signState: PaintingHolder ->
                signState.saveSignatureTo(
                    signatureImageDirectory,
                    PaintingHolder.Companion.getFileName(driverId, false)
                )
            }

        val currentInspectionDirectory: String =
            InspectionFormState.Companion.getInspectionImagesPath(application, inspectionId)
        // Null only when signState holds no holder; a false result from the write also stops
        // the save.
        val photoWasSaved: Boolean? = signState.getValue()?.saveSignatureTo(
            currentInspectionDirectory,
            SIGNATURE_FILE_SUFFIX
        )
        val photo = buildDvirPhoto(photoId)

        // Throwing inside the deferred callable fails the Completable, so the subscriber logs it
        // and calls setError, and dvirHelper is never called.
        if (photoWasSaved != true) {
            throw IllegalStateException("photo is not saved")
        }
        // The suspend call to dvirHelper starts only when the returned Completable is subscribed.
        return rxCompletable {
            dvirHelper.addReviewingDriverSignature(
                inspectionId,
                reviewerSignature,
                photo,
                note
            )
        }
    }

    private fun buildDvirPhoto(uuid: String): DvirPhoto2 {
        // Uses the same inspection directory and suffix as the write in saveReviewerSignature, so
        // the link refers to that file.
        val localLink: String =
            ImagePaths.getPhotoPath(
                InspectionFormState.Companion.getInspectionImagesPath(
                    application,
                    inspectionId
                ), SIGNATURE_FILE_SUFFIX
            )
        return DvirPhoto2(uuid, localLink, Clock.now(), null)
    }

    private fun buildReviewerNote(
        inspectionId: String,
        driverName: String
    ): DvirInspectionNote? {
        val noteText: String = reviewerNameInput.getValue()

        // For example, "ok" gives a DRIVER-role note with a fresh UUID, while "" passes no note to
        // dvirHelper.
        if (noteText.length > 0) {
            return DvirInspectionNote(
                UUID.randomUUID().toString(),
                inspectionId,
                driverName,
                DvirRole.DRIVER,
                Clock.now(),
                noteText
            )
        }
        return null
    }

    companion object {
        private const val TAG: String = "AddReviewerSignatureViewModel"
    }
}
