/*
 * A signature pad that records touch strokes into a PaintingHolder and draws the holder's bitmap
 * with the live path on top. Touches count only after setHolder; until then they go to View. The
 * stroke paint comes from styled attributes and is copied into the holder, so rendering matches
 * the screen. onSizeChanged and setHolder both try to give the holder a blank bitmap the size of
 * the view, then rescale a stored one.
 */
package com.galdanor.eld.ui.common.view.painting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galdanor.eld.R

class PaintingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = R.style.Widget_AppTheme_PaintingView
) : View(context, attrs, defStyleAttr, defStyleRes) {

  private var holder: PaintingHolder? = null

  private val paintingBounds = RectF()
  private val paint = Paint(ANTI_ALIAS_FLAG).also {
    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.PaintingView,
      defStyleAttr,
      defStyleRes
    )
    val paintingColor = typedArray.getColor(R.styleable.PaintingView_paintingColor, Color.BLACK)
    val paintingWidth = typedArray.getDimension(R.styleable.PaintingView_paintingWidth, 2f)
    typedArray.recycle()
    it.color = paintingColor
    it.style = Paint.Style.STROKE
    it.strokeWidth = paintingWidth
    it.strokeCap = Paint.Cap.ROUND
  }

  init {
    isNestedScrollingEnabled = true
  }

  fun clear() {
    holder?.clear()

    // clear() leaves fromStorage false, so a new blank bitmap replaces any stored image once the
    // bounds are known.
    recreateBitmap()
    invalidate()
  }

  fun clearCurrentPainting() {
    // Only the strokes are removed; the bitmap, stored or not, stays drawn.
    holder?.clearPath()
    invalidate()
  }

  private fun recreateBitmap() {
    val currentHolder = holder
    // A stored bitmap is never overwritten here, and with zero size no bitmap can be made.
    if (currentHolder == null || currentHolder.fromStorage || paintingBounds.isEmpty) {
      return
    }

    val bitmap = Bitmap.createBitmap(
      paintingBounds.width().toInt(),
      paintingBounds.height().toInt(),
      Bitmap.Config.ARGB_8888
    )
    currentHolder.setBitmap(bitmap, false)
  }

  fun getSignatureImage(): Bitmap? {
    return holder?.renderToBitmap()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val currentHolder = holder ?: return
    val currentBitmap = currentHolder.bitmap ?: return
    if (currentBitmap.isRecycled) {
      return
    }

    // The bitmap is drawn first, then the uncommitted path on top.
    canvas.drawBitmap(currentBitmap, 0f, 0f, paint)
    canvas.drawPath(currentHolder.path, paint)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The indexed set calls RectF.set(0, 0, w, h).
    paintingBounds[0f, 0f, w.toFloat()] = h.toFloat()

    recreateBitmap()
    scaleBitmapIfNeeded()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val currentHolder = holder ?: return super.onTouchEvent(event)

    val x = event.x
    val y = event.y

    return when (event.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        // Once 1000 points are recorded, down and move events are still consumed but add nothing.
        if (currentHolder.pointCount < PaintingHolder.MAX_POINT_COUNT) {
          currentHolder.path.moveTo(x, y)
          invalidate()
          currentHolder.pointCount++
        }
        // Starts a nested scroll on both axes when a stroke begins; ACTION_UP stops it.
        startNestedScroll(SCROLL_AXIS_HORIZONTAL or SCROLL_AXIS_VERTICAL)
        true
      }
      MotionEvent.ACTION_MOVE -> {
        if (currentHolder.pointCount < PaintingHolder.MAX_POINT_COUNT) {
          currentHolder.path.lineTo(x, y)
          invalidate()
          currentHolder.pointCount++
        }
        true
      }
      MotionEvent.ACTION_UP -> {
        stopNestedScroll()
        true
      }
      else -> super.onTouchEvent(event)
    }
  }

  fun setBitmap(bitmap: Bitmap) {
    holder?.setBitmap(bitmap, isFromStorage = true)
  }

  fun setHolder(holder: PaintingHolder) {
    // A separate Paint copied from the view's, so the holder renders with the styled color and
    // width.
    holder.paint = Paint(ANTI_ALIAS_FLAG)
    holder.paint?.set(paint)
    this.holder = holder
    recreateBitmap()
    invalidate()
    scaleBitmapIfNeeded()
  }

  private fun scaleBitmapIfNeeded() {
    val bitmap = holder?.bitmap
    if (bitmap != null) {
      val width = paintingBounds.width().toInt()
      val height = paintingBounds.height().toInt()
      // Scales only when both width and height differ. A 400x200 bitmap in an 800x400 view becomes
      // 800x400, but an 800x200 one is left as is.
      if (bitmap.width != width && bitmap.height != height && width > 0 && height > 0) {
        // Marked as stored so recreateBitmap will not replace the scaled copy.
        holder?.setBitmap(
          bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false),
          isFromStorage = true
        )
      }
    }
  }
}
