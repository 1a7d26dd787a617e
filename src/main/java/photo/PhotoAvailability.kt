package photo

import android.content.Context
import android.content.pm.PackageManager

/**
 * Which photo sources the device offers: the camera when it has one, the gallery (the system
 * picker) always; deleting is offered only where the caller allows it.
 */
object PhotoAvailability {

    fun isCameraAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    fun isGalleryAvailable(context: Context): Boolean = true

    fun isDeleteAvailable(): Boolean = false
}
