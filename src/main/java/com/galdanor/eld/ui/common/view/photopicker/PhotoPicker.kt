/*
 * Lets the user choose where a photo comes from and forwards the choice to a PhotoPickerPresenter.
 * show asks PhotoSource which sources are usable. With one source it runs it directly, with
 * several it shows a list dialog, and with none it does nothing. The given ClearableLiveData is
 * cleared when the direct path runs or when the dialog is dismissed.
 */
package com.galdanor.eld.ui.common.view.photopicker

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import ui.photopicker.PhotoPickerPresenter

object PhotoPicker {

    @JvmStatic
    fun show(
      context: Context,
      presenter: PhotoPickerPresenter,
      dialogLiveEvent: ClearableLiveData<*>,
      allowDelete: Boolean = false
    ) {
      val availableSources = PhotoSource.getAvailableSources(context, allowDelete)
      // A single choice needs no dialog, so the event is cleared here because no dismiss callback
      // will run.
      if (availableSources.size == 1) {
        dialogLiveEvent.clear()
        applySource(availableSources[0], presenter)
      } else if (availableSources.isNotEmpty()) {
        val sourceNames = mutableListOf<String>()
        // Names are added in the same order as availableSources, so the dialog's which index maps
        // back to the right source.
        availableSources.forEach { source -> sourceNames += source.getTitle(context) }
        val themeWrapper = ContextThemeWrapper(context, R.style.Theme_AppTheme_Dialog_List)
        val adapter = ArrayAdapter<String>(
          themeWrapper,
          R.layout.photopicker_item,
          android.R.id.text1,
          sourceNames
        )

        AlertDialog.Builder(context)
          .setAdapter(adapter) { _, which -> onSourceSelected(presenter, availableSources[which]) }
          .setOnDismissListener { onDialogDismissed(dialogLiveEvent) }
          .show()
      }
    }

    fun canUseCamera(context: Context): Boolean {
      // Uses the default allowDelete of false, which also resets the shared DELETE check.
      return PhotoSource.getAvailableSources(context).contains(PhotoSource.CAMERA)
    }

    fun canUseGallery(context: Context): Boolean {
      return PhotoSource.getAvailableSources(context).contains(PhotoSource.GALLERY)
    }

    private fun onSourceSelected(
      presenter: PhotoPickerPresenter,
      source: PhotoSource
    ) {
      applySource(source, presenter)
    }

    private fun onDialogDismissed(
      dialogLiveEvent: ClearableLiveData<*>
    ) {
      dialogLiveEvent.clear()
    }

    private fun applySource(source: PhotoSource, presenter: PhotoPickerPresenter) {
      when (source) {
        PhotoSource.CAMERA -> presenter.takePhoto()
        PhotoSource.GALLERY -> presenter.pickFromGallery()
        PhotoSource.DELETE -> presenter.deletePhoto()
      }
    }
}
