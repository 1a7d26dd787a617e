/*
 * Backs a settings screen by exposing the current driver as LiveData, keeping it in step with
 * driver-state changes, and running the profile photo update. At construction it either subscribes
 * to driver changes and asks for a refresh of the driver's info, or, when no driver is current,
 * raises the progress flag. A cropped photo from the picker presenter is uploaded, the returned
 * photo id is prefetched through Picasso and then stored on the driver, with loading shown
 * throughout. All Rx subscriptions share one CompositeDisposable, which onCleared clears after
 * releasing the picker.
 */
package com.galdanor.eld.ui.settings.menu

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import app.backpress.AppLogger
import livedata.SingleLiveEvent as EventLiveData
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.disposables.CompositeDisposable
import app.eld.model.DriverInCompanyWithInfo
import ui.photopicker.PhotoPickerPresenter
import common.ErrorReporter
import java.io.File
import kotlin.Pair

class SettingsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {
    /**
     * Dependencies come from the AppComponents singleton at construction, so it must be
     * initialised before this view model is created.
     */
    private val application: Application = AppComponents.instance.context
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val eldServer: EldServer = AppComponents.instance.eldServer

    private val disposables = CompositeDisposable()

    /**
     * Seeded synchronously with the driver current at construction; init reads this value to
     * choose its branch.
     */
    private val driver = MutableLiveData<DriverInCompanyWithInfo>(driverManager.currentDriver)
    private val progressVisible = EventLiveData<Boolean>()

    private val photoUrl = EventLiveData<String>()
    private val photoDimensions = ClearableLiveData<Pair<Int, Int>>()
    private val photoPickerEvent = ClearableLiveData<Boolean>()
    private val closeEvent = EventLiveData<Boolean>()

    /**
     * The listeners send cropped files into the upload flow, errors into setError and dimension
     * pairs into photoDimensions; progress reports are dropped.
     */
    private val photoPicker = PhotoPickerPresenter(
        croppedPhotoListener = ::onPhotoCropResult,
        throwableListener = ::handleError,
        errorMessageListener = ::postPhotoDimensions,
        progressListener = ::ignoreResult,
        savedStateHandle = savedStateHandle
    )

    init {
        val currentDriver = driver.value

        if (currentDriver != null) {
            val driverChanges = driverManager.observeDriverChanges()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            // An error on the change stream is reported and ends that subscription, so later
            // driver changes are no longer applied.
            disposables.add(driverChanges.subscribe(
                ::onDriverChanged,
                ::recordError
            ))

            // Its outcome is not used; a failure is only logged as a warning.
            val upload = driverManager.refreshDriverInfo(currentDriver.infoId)

            disposables.add(upload.subscribe(
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                ::logError
            ))
        } else {
            // Nothing is subscribed on this branch, so progress stays shown and driver stays null.
            progressVisible.value = true
        }
    }

    private fun onDriverChanged(updatedDriverWrapper: DriverManager.DriverState) {
        val updatedDriver = updatedDriverWrapper.driver

        // A state without a driver is skipped, so the screen keeps the last known driver instead
        // of null.
        if (updatedDriver != null) {
            driver.value = updatedDriver
        }
    }

    private fun recordError(e: Throwable) {
        ErrorReporter.report(e)
    }

    private fun logError(e: Throwable) {
        AppLogger.getInstance().warn(TAG, e)
    }

    private fun onPhotoCropResult(file: File) {
        // Without a driver there is nothing to attach the photo to, so the cropped file is
        // dropped.
        val currentDriver = driver.value ?: return

        // Resolved before the upload starts, from the photo id the driver has at this moment.
        val previousUrl = eldServer.getAuthApi()
            .getPhotoUrl(currentDriver.infoId, currentDriver.info.photoId)

        // The id emitted by the upload feeds both steps, and the driver update starts only after
        // the prefetch completes.
        val photoSource = eldServer.getAuthApi()
            .uploadPhoto(currentDriver.infoId, file)
            .flatMapCompletable {
                createPhotoSource(currentDriver, it)
                    .andThen(driverManager.updateDriverPhoto(currentDriver.infoId, it))
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        disposables.add(
            photoSource
                .doOnSubscribe { setLoading(true) }
                .doFinally { onPhotoUploadComplete(previousUrl) }
                .subscribe({ }, ::onPhotoUploadError)
        )
    }

    private fun onPhotoUploadComplete(previousUrl: String?) {
        setLoading(false)
        // A null URL leaves photoUrl unchanged; otherwise the URL resolved before the upload is
        // emitted.
        if (previousUrl != null) {
            photoUrl.value = previousUrl
        }
    }

    private fun onPhotoUploadError(e: Throwable) {
        AppLogger.getInstance().error(TAG, e)
        setError(e)
    }

    private fun handleError(it: Throwable) {
        setError(it)
    }

    private fun postPhotoDimensions(it: Pair<Int, Int>) {
        photoDimensions.value = it
    }

    private fun ignoreResult(z: Boolean) {
        // do nothing
    }

    // Prefetches the new photo bypassing the cache; completes whether loading succeeds or fails
    private fun createPhotoSource(
        driverInCompany: DriverInCompanyWithInfo,
        photoId: Long
    ): Completable = Completable.create { fetchPhoto(driverInCompany, photoId, it) }

    private fun fetchPhoto(
        driverInCompany: DriverInCompanyWithInfo,
        photoId: Long,
        emitter: CompletableEmitter
    ) {
        val url = eldServer.getAuthApi().getPhotoUrl(
            driverInCompany.infoId,
            photoId
        )

        // A null URL completes the emitter at once, so the driver update still runs.
        if (url != null) {
            Picasso.get()
                .load(url)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fetch(ImageLoadCallback(emitter))
        } else {
            emitter.onComplete()
        }
    }

    override fun onCleared() {
        super.onCleared()
        photoPicker.release()
        // Disposes the driver-change subscription, the info refresh and any upload still in
        // flight.
        disposables.clear()
    }

    fun getProgressVisible(): LiveData<Boolean> {
        return progressVisible
    }

    fun getDriver(): LiveData<DriverInCompanyWithInfo> {
        return driver
    }

    fun getPhotoDimensions(): ClearableLiveData<Pair<Int, Int>> {
        return photoDimensions
    }

    fun getPhotoPicker(): PhotoPickerPresenter {
        return photoPicker
    }

    fun getPhotoPickerEvent(): ClearableLiveData<Boolean> {
        return photoPickerEvent
    }

    fun getCloseEvent(): LiveData<Boolean> = closeEvent

    fun getPhotoUrl(): LiveData<String> {
        return photoUrl
    }

    fun openPhotoPicker() {
        photoPickerEvent.value = true
    }

    companion object {
        private const val TAG = "SettingsViewModel"
    }

    /**
     * The exception given to onError is dropped, so a failed prefetch never reaches
     * onPhotoUploadError.
     */
    class ImageLoadCallback(private val emitter: CompletableEmitter) : Callback {
        override fun onSuccess() {
            emitter.onComplete()
        }

        override fun onError(e: Exception) {
            emitter.onComplete()
        }
    }
}
