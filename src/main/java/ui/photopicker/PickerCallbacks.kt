package ui.photopicker

import android.content.Intent

/**
 * What a photo cropper asks of its screen: to start the camera or gallery, and to be told of
 * progress and failures.
 */
interface PickerCallbacks {
    fun onCameraError()

    fun onGalleryError()

    fun onShowProgress()

    fun onHideProgress()

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
