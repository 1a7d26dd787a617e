/*
 * Holds one signature drawing. It keeps a Path of strokes with a point counter, the Paint used to
 * draw them, and a backing Bitmap that is either blank or loaded from storage. Strokes stay in the
 * path until renderToBitmap draws them onto the bitmap, so paint and setBitmap must be set before
 * that. The companion builds per-group file names and loads a saved signature off the main thread,
 * publishing a fresh holder to LiveData in every outcome.
 */
package com.galdanor.eld.ui.common.view.painting

import logging.Logger
import androidx.lifecycle.MutableLiveData
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import utils.ImagePaths
import java.util.Locale

class PaintingHolder {

  val path = Path()
  var pointCount = 0
  var paint: Paint? = null
  var bitmap: Bitmap? = null
    private set
  var fromStorage: Boolean = false
    private set

  fun clearPath() {
    // Skips the reset when nothing was recorded; the bitmap is kept either way.
    if (pointCount == 0) return
    pointCount = 0
    path.reset()
  }

  fun clear() {
    pointCount = 0
    path.reset()
    bitmap = null
    fromStorage = false
  }

  fun renderToBitmap(): Bitmap? {
    // Draws into the existing bitmap in place, so repeated calls draw the same path again. Returns
    // null without paint, when empty, or when no bitmap was set.
    val currentPaint = paint ?: return null
    if (isEmpty()) {
      return null
    }

    bitmap?.also {
      val bitmapCanvas = Canvas(it)
      bitmapCanvas.drawPath(path, currentPaint)
    }

    return bitmap
  }

  fun isEmpty(): Boolean {
    // A bitmap from storage counts as content even with no strokes.
    return !fromStorage && path.isEmpty
  }

  fun setBitmap(bitmap: Bitmap, isFromStorage: Boolean) {
    this.bitmap = bitmap
    this.fromStorage = isFromStorage
  }

  companion object {

    private const val TAG_SAVED_SIGNATURE = "PaintingHolder"

    const val MAX_POINT_COUNT = 1000
    const val SIGNATURE_FILE_NAME = "last_sign_%d"

    fun getFileName(certifyGroupId: Long, isSaveFile: Boolean): String {
      val addition = if (isSaveFile) "_temp" else ""
      // For group 42, this gives "last_sign_42", or "last_sign_42_temp" when isSaveFile is true.
      return String.format(Locale.US, "${SIGNATURE_FILE_NAME}${addition}", certifyGroupId)
    }

    fun loadSignature(
      certifyGroupId: Long,
      signatureHolderData: MutableLiveData<PaintingHolder>,
      imageDirPath: String
    ): Disposable {
      val fileName = getFileName(certifyGroupId, false)
      // A null result from the callable completes the Maybe empty, which reaches the third
      // handler.
      return Maybe.fromCallable {
        ImagePaths.loadBitmap(imageDirPath, fileName, true)
      }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { bitmap ->
            Logger.i(TAG_SAVED_SIGNATURE, "Certify of log - found previous signature")
            signatureHolderData.value = PaintingHolder().apply {
              setBitmap(bitmap!!, true)
            }
          },
          { throwable ->
            Logger.e(TAG_SAVED_SIGNATURE, "Certify of log - loading previous signature with error", throwable)
            signatureHolderData.value = PaintingHolder()
          },
          {
            // No saved signature file: start with an empty holder
            signatureHolderData.value = PaintingHolder()
          }
        )
    }
  }
}
