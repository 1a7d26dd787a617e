/*
 * Forwards each file the photo picker returns to the view model's savePhoto.
 */
package com.galdanor.eld.ui.settings.pridatra.edit

import java.io.File

internal class EditEldVehicleViewModelPhotoPickerClosure internal constructor(private val viewModel: EditEldVehicleViewModel) : Function1<File, Unit> {
    override fun invoke(file: File) {
        viewModel.savePhoto(file)
    }
}
