/*
 * Lists the photo sources with their title strings and availability checks; getAvailableSources
 * filters them in declaration order.
 */
package com.galdanor.eld.ui.common.view.photopicker

import android.content.Context
import androidx.annotation.StringRes
import com.galdanor.eld.R
import photo.PhotoAvailability

enum class PhotoSource(
  @StringRes private val sourceTitle: Int,
  private var isResourceAvailable: (context: Context) -> Boolean
) {
  CAMERA(R.string.photopicker_source_camera, { context -> PhotoAvailability.isCameraAvailable(context) }),
  GALLERY(R.string.photopicker_source_gallery, { context -> PhotoAvailability.isGalleryAvailable(context) }),
  /**
   * getAvailableSources replaces DELETE's check on each call.
   */
  DELETE(R.string.photopicker_source_delete, { PhotoAvailability.isDeleteAvailable() });

  fun getTitle(context: Context): String {
    return context.getString(sourceTitle)
  }

  companion object {

    fun getAvailableSources(context: Context, allowDelete: Boolean = false): List<PhotoSource> {
      val result = mutableListOf<PhotoSource>()
      // DELETE availability is decided by the caller on each request
      DELETE.isResourceAvailable = { allowDelete }
      values().forEach { source -> if (source.isResourceAvailable(context)) result += source }
      return result
    }

    fun fromIndex(index: Int): PhotoSource {
      // The index is the ordinal: 0 is CAMERA, 1 is GALLERY, 2 is DELETE; any other value throws
      // ArrayIndexOutOfBoundsException.
      return values()[index]
    }
  }
}
