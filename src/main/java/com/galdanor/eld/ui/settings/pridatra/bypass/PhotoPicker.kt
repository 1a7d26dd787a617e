/*
 * Callback that forwards a cropped photo file to the view model's onPhotoCropped.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import java.io.File

class PhotoPicker(private val model: SendBypassRequestViewModel): (File) -> Unit {
    override fun invoke(photo: File) {
        model.onPhotoCropped(photo)
    }
}
