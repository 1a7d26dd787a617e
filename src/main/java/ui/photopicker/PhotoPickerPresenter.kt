/*
 * Connects a screen to a PhotoCropper for taking, picking and deleting photos and returns results
 * through listeners. Intents the cropper asks to launch are published on pickerResults for the
 * view to start. The view then hands results back through onActivityResult. pickerModel is written
 * to SavedStateHandle just before each launch so it can be restored when the presenter is rebuilt.
 * Cropped files are size-checked, and compressed if large, before croppedPhotoListener gets them.
 */
package ui.photopicker

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.photopicker.PhotoPickerModel
import io.reactivex.disposables.CompositeDisposable
import livedata.LiveEvent
import utils.ImagePaths
import java.io.File

class PhotoPickerPresenter(
        private val croppedPhotoListener: (File) -> Unit,
        private val throwableListener: (Throwable) -> Unit,
        private val errorMessageListener: (Pair<Int, Int>) -> Unit,
        private val progressListener: (Boolean) -> Unit,
        private val deleteImageListener: (Boolean) -> Unit = { },
        private val savedStateHandle: SavedStateHandle
) {
    // LiveEvent carries the intent and request code to observers.
    private val pickerResultsData = LiveEvent<Pair<Intent, Int>?>()
    val pickerResults: LiveData<Pair<Intent, Int>?>
        get() = pickerResultsData
    // Takes the saved model when one exists, otherwise a new one.
    private val pickerModel = savedStateHandle.get<PhotoPickerModel>(PICKER_MODEL_KEY) ?: PhotoPickerModel()
    private val pickerCallbacks = object : PickerCallbacks {
        override fun onCameraError() {
            progressListener.invoke(false)
            errorMessageListener.invoke(R.string.common_failure_photo_camera to R.string.common_failure_photo_camera_quick_solutions)
        }

        override fun onGalleryError() {
            progressListener.invoke(false)
            errorMessageListener.invoke(R.string.common_failure_photo_gallery to R.string.common_failure_photo_gallery_quick_solutions)
        }

        override fun onShowProgress() {
            deleteImageListener(true)
        }

        override fun onHideProgress() {
            progressListener.invoke(false)
        }

        // The intent is not started here. The model is saved first and then the intent is emitted
        // for the view, with progress shown until a hide or error callback.
        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            progressListener.invoke(true)
            savedStateHandle[PICKER_MODEL_KEY] = pickerModel
            pickerResultsData.value = intent to requestCode
        }
    }

    val cropper: Cropper = object : PhotoCropper(null, false, pickerModel) {

        private val disposables = CompositeDisposable()

        // Sizes use whole megabytes by integer division, so compression starts at 2 MB: 1.9 MB
        // reads as 1 and is left alone. After compressing, the length is read again and must be
        // under 10485760 bytes.
        private fun checkFileSize(file: File): Boolean {
            var attachmentSize = file.length()
            val totalAttachmentSizeLimitMb = 10
            val attachmentSizeLimitMb = 1
            val sizeLimitLong = totalAttachmentSizeLimitMb * 1024L * 1024

            val attachmentSizeMb = attachmentSize / 1024 / 1024
            if (attachmentSizeMb > attachmentSizeLimitMb)
                ImagePaths.compress(file, attachmentSizeMb).also { attachmentSize = file.length() }
            return attachmentSize < sizeLimitLong
        }

        override fun onPhotoCropped(croppedPhoto: File) {
            progressListener.invoke(false)
            // A file that is still too large is reported as an error and never reaches
            // croppedPhotoListener.
            if (!checkFileSize(croppedPhoto)) {
                errorMessageListener.invoke(R.string.error_1910_attachment_size_exceeded_title to 2132017875)
                return
            }

            croppedPhotoListener.invoke(croppedPhoto)
        }

        override fun unbind() {
            super.unbind()
            // disposables.clear runs after the base unbind.
            disposables.clear()
        }
    }

    init {
        cropper.setCallbacks(pickerCallbacks)
        // The cropper is reset only when nothing was saved, so a restored model keeps its state.
        restoreModelIfAbsent()
    }

    private fun restoreModelIfAbsent() {
        if (!savedStateHandle.contains(PICKER_MODEL_KEY)) {
            cropper.reset()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        cropper.onActivityResult(pickerCallbacks, requestCode, resultCode, data)
    }

    fun takePhoto() = cropper.takePhoto()

    fun pickFromGallery() = cropper.pickFromGallery()

    fun deletePhoto() = cropper.deletePhoto()

    fun release() {
        // Resets the cropper when no model was saved, then unbinds it.
        restoreModelIfAbsent()
        cropper.unbind()
    }

    companion object {
        private const val PICKER_MODEL_KEY = "PICKER_MODEL_KEY"
    }
}
