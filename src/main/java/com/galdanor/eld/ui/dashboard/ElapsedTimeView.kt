/*
 * A custom view draws a countdown as a ring or an open arc, with a time label and a title centred
 * beneath it. Layout code in onSizeChanged fixes the radius, angles and text sizes, and
 * invalidatePaths turns the current ratio of time left to maximum time into two arc paths. The
 * public setters store values, pick a danger, warning or normal drawable state and call
 * invalidate. That call rebuilds both paths before each redraw. Drawable-state changes recolour
 * the indicator arc and both labels through the colour state lists read from the styled
 * attributes.
 */
package com.galdanor.eld.ui.dashboard

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.annotation.UiThread
import androidx.core.content.res.ResourcesCompat
import com.galdanor.appcomponents.ui.utils.ArcPathUtils
import com.galdanor.eld.R
import com.galdanor.appcomponents.ui.utils.DimensionUtils
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToLong

@UiThread
open class ElapsedTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = R.style.EldTheme_ElapsedTimeView
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val fullCircle: Boolean
    private val lineColor: ColorStateList
    private val timeColor: ColorStateList
    private val titleColor: ColorStateList

    /**
     * Drawn as is by drawTitleLabel; setTitle changes it without requesting a redraw.
     */
    private var title: String

    private val warningTimeMills: Long
    private val timerLabelPlaceholder: String
    /**
     * A null here means no limit is set, and setTimeLeft then refuses every value.
     */
    private var maxTimeMills: Long? = null
    private var timeLeftMills: Long? = null

    /**
     * The value the label shows. It jumps to the final value at once, while timeLeftMills steps
     * through the animation frames.
     */
    private var targetTimeLeftValueMills: Long = 0

    private val maxTime: Long get() = maxTimeMills ?: 0

    val timeLeft: Long get() = timeLeftMills ?: 0

    /**
     * The fraction of the arc drawn as the indicator, for example 900000 left of 3600000 gives
     * 0.25. Missing values, a zero maximum or negative time left give 0.
     */
    private val valueRatio: Float
        get() {
            val max = maxTimeMills
            val left = timeLeftMills
            return if (max == null || left == null || max == 0L || left < 0L) {
                0f
            } else (left.toFloat()) / max
        }

    private var radius: Float = 0f
    private var startAngle: Float = 0f
    private var sweepAngle: Float = 0f
    private val circleCenter: PointF = PointF()

    private val timeLabelTextCoordinate = PointF()
    private val titleLabelTextCoordinate = PointF()

    private val circlePath = Path()
    private val circleIndicatorPath = Path()

    private val circleIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val timeLabelTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val titleLabelTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val animationDuration: Long =
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    /**
     * Always one of the single-attribute arrays in the companion; it is merged into the view's
     * state by onCreateDrawableState.
     */
    private var currentDrawableState = NORMAL_STATE

    init {
        // Attributes are read by their position in the styleable array, and the array must be
        // recycled after the last read.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.Eld_ElapsedTimeView,
            defStyleAttr,
            defStyleRes
        )
        fullCircle = array.getBoolean(2, true)
        lineColor = array.getColorStateList(3) ?: DEFAULT_COLOR
        timeColor = array.getColorStateList(5) ?: DEFAULT_COLOR
        titleColor = array.getColorStateList(6) ?: DEFAULT_COLOR
        val lineWidth = array.getDimension(4, DimensionUtils.dpToPx(context, DEFAULT_LINE_WIDTH).toFloat())
        val typeface = ResourcesCompat.getFont(context, array.getResourceId(1, R.font.azo_sans_regular))
        timeLabelTextPaint.typeface = typeface
        titleLabelTextPaint.typeface = typeface
        title = array.getString(0) ?: ""
        warningTimeMills = TimeUnit.MILLISECONDS.convert(
            array.getInt(7, DEFAULT_WARNING_TIME_MINUTES).toLong(),
            TimeUnit.MINUTES
        )
        array.recycle()

        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeCap = Paint.Cap.ROUND
        circlePaint.strokeWidth = lineWidth
        circlePaint.color = lineColor.defaultColor
        // Copies the stroke style, cap and width so both arcs match; it must follow the
        // circlePaint setup above.
        circleIndicatorPaint.set(circlePaint)

        timerLabelPlaceholder = resources.getString(R.string.timer_label_placeholder)

        // Random sample values for the layout editor preview
        if (isInEditMode) {
            // A whole number of hours from 0 to 11. A zero result makes valueRatio 0.
            setMaxTime((Math.random() * 11).roundToLong() * 3600000L)
            targetTimeLeftValueMills = (Math.random() * maxTime).roundToLong()
            setTimeLeft(targetTimeLeftValueMills, false)
            refreshDrawableState()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(circlePath, circlePaint)
        canvas.drawPath(circleIndicatorPath, circleIndicatorPaint)

        drawTimeLabel(canvas)
        drawTitleLabel(canvas)
    }

    private fun drawTimeLabel(canvas: Canvas) {
        // A view with no time left shows the placeholder string, not "00:00".
        val text = if (timeLeftMills != null) {
            formatTime(targetTimeLeftValueMills)
        } else {
            timerLabelPlaceholder
        }
        // The layout is as wide as the view, so a translation x of 0 centres the text
        // horizontally.
        val layout = StaticLayout(
            text, timeLabelTextPaint,
            width, Layout.Alignment.ALIGN_CENTER,
            1f, 0f, false
        )
        canvas.save()
        canvas.translate(timeLabelTextCoordinate.x, timeLabelTextCoordinate.y)
        layout.draw(canvas)
        canvas.restore()
    }

    private fun drawTitleLabel(canvas: Canvas) {
        val title = title
        val layout = StaticLayout(
            title, titleLabelTextPaint,
            width, Layout.Alignment.ALIGN_CENTER,
            1f, 0f, false
        )
        canvas.save()
        canvas.translate(
            titleLabelTextCoordinate.x,
            titleLabelTextCoordinate.y
        )
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * Each step is traced for 5400000 ms: lh is 1 and lm is 90 - 60 = 30, giving "01:30". For
     * -90000 the result is "-00:01". For -30000 no sign is added and the result is "00:00".
     */
    private fun formatTime(value: Long): String {

        val hours = StringBuilder()
        val minutes = StringBuilder()

        // Only show the minus sign once at least a full minute is overdue
        if (value < -60000L) {
            hours.append("-")
        }

        val lh = abs(TimeUnit.HOURS.convert(value, TimeUnit.MILLISECONDS))
        // Total minutes minus the whole hours already counted leaves only the minute part.
        val lm = abs(TimeUnit.MINUTES.convert(value, TimeUnit.MILLISECONDS)) -
            TimeUnit.MINUTES.convert(lh, TimeUnit.HOURS)

        if (lh < 10) {
            hours.append(0)
        }

        if (lm < 10) {
            minutes.append(0)
        }

        hours.append(lh)
        minutes.append(lm)
        return "$hours:$minutes"
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The smaller side decides the size, so the drawing stays square inside a wide or tall
        // view. Below the minimum, the earlier geometry is kept.
        val parentSize = w.coerceAtMost(h)
        if (parentSize < DimensionUtils.dpToPx(context, MINIMUM_REQUIRED_SIZE)) {
            return
        }
        if (fullCircle) {
            // The stroke is centred on the path, so half its width is taken off and the outer edge
            // touches the bounds. For w 300, h 200 and stroke 10, the radius is 95 and the centre
            // is at (150, 100).
            radius = parentSize / 2 - circlePaint.strokeWidth / 2f
            circleCenter.set(
                (w / 2).toFloat(),
                radius + circlePaint.strokeWidth / 2
            )
            startAngle = FULL_CIRCLE_START_ANGLE
            sweepAngle = FULL_CIRCLE_SWEEP_ANGLE
            timeLabelTextPaint.textSize = parentSize * FULL_CIRCLE_TIME_LABEL_HEIGHT_FRACTION
            titleLabelTextPaint.textSize = parentSize * FULL_CIRCLE_TITLE_LABEL_HEIGHT_FRACTION
            timeLabelTextCoordinate.set(0f, parentSize * FULL_CIRCLE_TIME_LABEL_TOP_MARGIN_FRACTION)
            titleLabelTextCoordinate.set(0f, parentSize * FULL_CIRCLE_TITLE_LABEL_TOP_MARGIN_FRACTION)
        } else {
            // The open arc leaves a full stroke width of margin. The same sizes give a radius of
            // 90 and a centre at (150, 100).
            radius = (parentSize - 2 * circlePaint.strokeWidth) / 2
            circleCenter.set((w / 2).toFloat(), radius + circlePaint.strokeWidth)
            startAngle = HALF_CIRCLE_START_ANGLE
            sweepAngle = HALF_CIRCLE_SWEEP_ANGLE
            timeLabelTextPaint.textSize = parentSize * HALF_CIRCLE_TIME_LABEL_HEIGHT_FRACTION
            titleLabelTextPaint.textSize = parentSize * HALF_CIRCLE_TITLE_LABEL_HEIGHT_FRACTION
            timeLabelTextCoordinate.set(0f, parentSize * HALF_CIRCLE_TIME_LABEL_TOP_MARGIN_FRACTION)
            titleLabelTextCoordinate.set(0f, parentSize * HALF_CIRCLE_TITLE_LABEL_TOP_MARGIN_FRACTION)
        }
        invalidatePaths()
    }

    private fun invalidatePaths() {
        circlePath.rewind()
        // With a ratio of 0.25 on the full circle, remainingSweepAngle is 90. The indicator covers
        // 270 to 360, and the track covers the other 270 degrees starting at 360.
        val remainingSweepAngle = sweepAngle * valueRatio
        ArcPathUtils.addArc(
            circleCenter,
            radius,
            (startAngle + remainingSweepAngle).toDouble(),
            (sweepAngle - remainingSweepAngle).toDouble(),
            POINTS_ON_CIRCLE,
            false,
            circlePath
        )

        circleIndicatorPath.rewind()
        ArcPathUtils.addArc(
            circleCenter,
            radius,
            startAngle.toDouble(),
            remainingSweepAngle.toDouble(),
            POINTS_ON_CIRCLE,
            false,
            circleIndicatorPath
        )
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Room for the custom state is reserved before merging, because mergeDrawableStates writes
        // into the free slots of the array.
        // The base constructor may ask for the state before currentDrawableState is assigned.
        val customState: IntArray = (currentDrawableState as IntArray?)
            ?: return super.onCreateDrawableState(extraSpace)
        val drawableStates = super.onCreateDrawableState(extraSpace + customState.size)
        View.mergeDrawableStates(drawableStates, customState)
        return drawableStates
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Only the indicator arc and the labels follow the state; circlePaint keeps the default
        // line colour set in init.
        circleIndicatorPaint.color =
            lineColor.getColorForState(drawableState, lineColor.defaultColor)
        titleLabelTextPaint.color =
            titleColor.getColorForState(drawableState, titleColor.defaultColor)
        timeLabelTextPaint.color =
            timeColor.getColorForState(drawableState, timeColor.defaultColor)
    }

    override fun invalidate() {
        // Rebuilding the paths here means every setter that calls invalidate also refreshes the
        // arcs to match the new ratio.
        invalidatePaths()
        super.invalidate()
    }

    private fun setCurrentDrawableState(newDrawableState: IntArray) {
        // Comparing contents skips refreshDrawableState, and with it the recolouring, when the
        // state has not changed.
        if (!currentDrawableState.contentEquals(newDrawableState)) {
            currentDrawableState = newDrawableState
            refreshDrawableState()
        }
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * A non-null value is only stored. It neither redraws the view nor clamps a time left already
     * set.
     */
    fun setMaxTime(value: Long?) {
        maxTimeMills = value
        if (value == null) {
            timeLeftMills = null
            setCurrentDrawableState(NORMAL_STATE)
            invalidate()
        }
    }

    fun setTimeLeft(value: Long?, animated: Boolean) {
        // A value above the maximum is rejected and cleared, not clamped.
        if (value == null || maxTimeMills == null || value > maxTime) {
            timeLeftMills = null
            setCurrentDrawableState(NORMAL_STATE)
            invalidate()
            return
        }
        targetTimeLeftValueMills = value

        // Hidden views skip the animation and take the final value at once.
        if (!animated || !isShown) {
            setTimeLeftStatic(value)
            return
        }

        setTimeLeftAnimated(value)
    }

    private fun setTimeLeftAnimated(value: Long) {
        invalidate()
        val animator = ValueAnimator()
        // The animation starts from the current timeLeft, which is 0 when none was set.
        animator.setFloatValues(timeLeft.toFloat(), value.toFloat())
        animator.interpolator = LinearInterpolator()
        animator.duration = animationDuration
        animator.addUpdateListener {
            val intermediateValue = it.animatedValue as Float
            // Each frame goes through setTimeLeftStatic, so the drawable state can change partway
            // through the animation.
            setTimeLeftStatic(intermediateValue.roundToLong())
        }
        animator.start()
    }

    private fun setTimeLeftStatic(value: Long) {
        timeLeftMills = value
        // With the default 30-minute warning time (1800000 ms), -1 is danger, 1800000 is warning
        // and 1800001 is normal.
        if (value < 0) {
            setCurrentDrawableState(DANGER_STATE)
        } else if (value <= warningTimeMills) {
            setCurrentDrawableState(WARNING_STATE)
        } else {
            setCurrentDrawableState(NORMAL_STATE)
        }
        invalidate()
    }

    companion object {

        private const val POINTS_ON_CIRCLE = 4
        private const val DEFAULT_WARNING_TIME_MINUTES = 30

        private const val FULL_CIRCLE_START_ANGLE: Float = 270f
        private const val FULL_CIRCLE_SWEEP_ANGLE: Float = 360f
        private const val FULL_CIRCLE_TIME_LABEL_HEIGHT_FRACTION = 0.21f
        private const val FULL_CIRCLE_TIME_LABEL_TOP_MARGIN_FRACTION = 0.273f
        private const val FULL_CIRCLE_TITLE_LABEL_HEIGHT_FRACTION = 0.15f
        private const val FULL_CIRCLE_TITLE_LABEL_TOP_MARGIN_FRACTION = 0.545f

        private const val HALF_CIRCLE_START_ANGLE: Float = 135f
        /**
         * The open arc sweeps 270 degrees, leaving a 90-degree gap.
         */
        private const val HALF_CIRCLE_SWEEP_ANGLE: Float = 270f
        private const val HALF_CIRCLE_TIME_LABEL_HEIGHT_FRACTION = 0.25f
        private const val HALF_CIRCLE_TIME_LABEL_TOP_MARGIN_FRACTION = 0.265f
        private const val HALF_CIRCLE_TITLE_LABEL_HEIGHT_FRACTION = 0.125f
        private const val HALF_CIRCLE_TITLE_LABEL_TOP_MARGIN_FRACTION = 0.547f

        /**
         * In dp; it is converted to pixels with dpToPx before use, as is the minimum size below.
         */
        private const val DEFAULT_LINE_WIDTH = 5f
        private const val MINIMUM_REQUIRED_SIZE: Float = 40f

        /**
         * The state arrays are compared by contents in setCurrentDrawableState.
         */
        private val DANGER_STATE = intArrayOf(
            R.attr.state_danger
        )
        private val WARNING_STATE = intArrayOf(
            R.attr.state_warning
        )
        private val NORMAL_STATE = intArrayOf(
            R.attr.state_normal
        )

        private val DEFAULT_COLOR = ColorStateList.valueOf(Color.WHITE)
    }
}
