package com.galdanor.eld.ui.log

import java.io.File

/** Forwards a cropped photo to [LogViewModel.onPhotoCropped]. */
class LogViewModelPhotoPickerClosure(private val receiver: LogViewModel) : (File) -> Unit {

    override fun invoke(file: File) {
        // Does no checks of its own and relies on the view model to handle the file.
        receiver.onPhotoPicked(file)
    }
}
