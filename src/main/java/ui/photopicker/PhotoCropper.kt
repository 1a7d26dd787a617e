package ui.photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.view.photopicker.`PhotoPicker$Model`
import java.io.File
import java.io.FileOutputStream

/**
 * Gets a photo from the camera (its preview bitmap) or the gallery (the picked image) and saves it
 * as a JPEG file in the app's files, then passes the file to onPhotoCropped. The photo is kept
 * whole: crop asks for cropping, which this cropper does not do.
 */
open class PhotoCropper(
    private val context: Context?,
    private val crop: Boolean,
    private val model: `PhotoPicker$Model`
) : Cropper {

    private var callbacks: PickerCallbacks? = null

    private val appContext: Context
        get() = context ?: AppComponents.getInstance().context

    override fun setCallbacks(callbacks: PickerCallbacks) {
        this.callbacks = callbacks
    }

    override fun takePhoto() {
        callbacks?.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    override fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        callbacks?.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** Drops the photo; the screen hears of it through onShowProgress. */
    override fun deletePhoto() {
        reset()
        callbacks?.onShowProgress()
    }

    override fun onActivityResult(callbacks: PickerCallbacks, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onHideProgress()
            return
        }
        try {
            val file = File(File(appContext.filesDir, "photos").apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg")
            if (requestCode == REQUEST_CAMERA) {
                @Suppress("DEPRECATION")
                val bitmap = data?.extras?.get("data") as? Bitmap ?: throw IllegalStateException("No photo")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } else {
                val uri = data?.data ?: throw IllegalStateException("No image")
                val input = appContext.contentResolver.openInputStream(uri) ?: throw IllegalStateException("No image")
                input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
            }
            model.photoFile = file
            model.previewFile = file
            onPhotoCropped(file)
        } catch (e: Exception) {
            if (requestCode == REQUEST_CAMERA) callbacks.onCameraError() else callbacks.onGalleryError()
        }
    }

    override fun onPhotoCropped(croppedPhoto: File) {}

    override fun reset() {
        model.photoFile = null
        model.previewFile = null
    }

    override fun unbind() {
        callbacks = null
    }

    companion object {
        const val REQUEST_CAMERA = 6101
        const val REQUEST_GALLERY = 6102
    }
}
