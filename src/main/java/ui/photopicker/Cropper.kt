package ui.photopicker

import android.content.Intent
import java.io.File

/**
 * Takes a photo with the camera or from the gallery and hands the resulting file on.
 */
interface Cropper {
    fun setCallbacks(callbacks: PickerCallbacks)

    fun takePhoto()

    fun pickFromGallery()

    fun deletePhoto()

    fun onActivityResult(callbacks: PickerCallbacks, requestCode: Int, resultCode: Int, data: Intent?)

    fun onPhotoCropped(croppedPhoto: File)

    /** Forgets the photo taken so far. */
    fun reset()

    /** Lets go of the screen's callbacks. */
    fun unbind()
}
