/*
 * Draws an hours-of-service log graph as an Android view: a grid of four status rows across the
 * hours of a period, coloured bars for an original and an active list of segments, and, while an
 * event is being edited, pins with time labels and draggable knobs for its start and end. setData
 * stores the period, zone and both lists, derives the hour count from the zoned period, and
 * rebuilds a cached bitmap that holds the grid and labels. onSizeChanged rebuilds that cache as
 * well, so data set before layout still reaches it. onDraw blits the cache and then paints, on
 * every frame, the touch highlight, both segment lists, the selected event's outline and the
 * editing controls. onTouchEvent tracks one pointer for tapping a segment and one per knob for
 * dragging, and only reports new times to listeners; the drawn event moves only when the caller
 * passes new data to updateActiveData.
 */
package com.galdanor.eld.ui.common.view.loggraph;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galdanor.eld.R;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.ui.common.Statuses;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.zone.ZoneOffsetTransition;
import org.threeten.bp.zone.ZoneRules;

import time.Clock;
import drawables.DrawableUtils;
import color.FontUtils;
import graph.GraphSegment;
import logging.Logger;

public final class LogGraphView extends View {
  private static final String TAG = "LogGraphView";

  /**
   * Row labels from top to bottom. Index i is also the status position that getColorForPosition
   * maps and the DutyStatus ordinal whose total is drawn on row i, so the order must not change.
   */
  private static final String[] STATUS_LABELS = {"OFF", "SB", "D", "ON"};

  private static final int STATUS_COUNT = STATUS_LABELS.length;

  /**
   * Used only until setData derives the real hour count from the period bounds.
   */
  private static final int DEFAULT_HOURS_DURATION = 24;

  /**
   * Marks a pointer role with no owner. MotionEvent pointer ids are never negative, so -1 cannot
   * clash with a real id.
   */
  private static final int NO_POINTER = -1;

  /**
   * Blur radius in pixels for the knob shadows. It is also the padding added on each side of a
   * shadow bitmap, the offset used to centre that bitmap behind its knob, and part of the
   * edit-mode height.
   */
  private static final int KNOB_SHADOW_RADIUS = 10;
  /**
   * Line widths as fractions of the grid height. For example, a 160 px grid gives a 1 px thin line
   * and a 2 px bold line.
   */
  private static final float THIN_LINE_FRACTION = 0.00625f;
  private static final float BOLD_LINE_FRACTION = 0.0125f;
  /**
   * Peak alpha, out of 255, of the pressed-segment highlight. The feedback animator runs from 0 up
   * to this value.
   */
  private static final int DEFAULT_TOUCH_FEEDBACK_ALPHA = 50;

  /**
   * Number of hour columns. Every x conversion divides the grid width by this value, so it sets
   * the width of each hour.
   */
  private int hoursDuration = DEFAULT_HOURS_DURATION;
  /**
   * Lower bound applied to a dragged start time in onTouchEvent.
   */
  private long startGraphTime;

  private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint addBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint addBorderDisabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint addShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint statusBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusShadowedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusWhiteOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusTransitionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint statusTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Pixel height of the four status rows together, excluding margins and labels.
   */
  private final @Dimension int gridHeight;
  private final @Dimension int graphVerticalMargin;
  /**
   * Grid height plus the vertical margin above and below it. For example, a 160 px grid with 16 px
   * margins gives 192.
   */
  private final @Dimension int graphHeight;
  /**
   * Height of one status row, computed with integer division. For example, 160 / 4 = 40; any
   * remainder pixels stay unused below the last row.
   */
  private final @Dimension int statusSectorHeight;
  private final @Dimension int leftGridMargin;
  private final @Dimension int rightGridMargin;
  private final @Dimension float statusHoursMarginLeft;
  private final @Dimension float bottomLabelsMarginTop;
  private final @Dimension float statusLabelsMarginLeft;
  private final @Dimension float statusLabelsBackgroundCornerRadius;
  private final @Dimension float statusLabelsBackgroundHeight;
  private final @Dimension float statusLabelsBackgroundWidth;
  private final @Dimension float selectedBorderOffset;
  /**
   * Size of the rounded time labels above the pins. timeLabelHeight also serves as the grid's top
   * offset, which leaves room for those labels.
   */
  private final @Dimension int timeLabelWidth;
  private final @Dimension int timeLabelHeight;
  private final @Dimension int timeLabelCornerRadius;

  private final Paint hoursTextPaint;
  private final Paint hoursSmallTextPaint;

  private final TextPaint timeLabelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

  private final Drawable leftKnob;
  private final Drawable rightKnob;

  private final Paint knobShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Blurred knob shadows. They are built in onSizeChanged and stay null until the view first gets
   * a size.
   */
  private Bitmap leftKnobShadow;
  private Bitmap rightKnobShadow;

  /**
   * Cached grid and labels at the view's full size. It is null until the view has a non-zero size.
   */
  private Bitmap baseBitmap;

  private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint touchedEventBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Full-height column behind the pressed segment. It is empty when nothing is pressed.
   */
  private final RectF touchedEventBackgroundBounds = new RectF();

  /**
   * Null until setData runs. Every label that needs a zone is skipped while it is null.
   */
  private Long timezoneId;
  /**
   * Its animated Integer value is read in onDraw as the highlight alpha.
   */
  private final ValueAnimator touchFeedbackAnimator = ValueAnimator.ofInt(0, DEFAULT_TOUCH_FEEDBACK_ALPHA);

  /**
   * Period bounds in epoch milliseconds. startPeriodTime is the origin of every x position.
   */
  private Long startPeriodTime;
  private Long endPeriodTime;

  /**
   * Drawn first, underneath the active segments.
   */
  private final List<GraphSegment> originalSegments = new ArrayList<>();
  /**
   * Drawn on top of the original segments. These are also the segments used for the hour totals
   * and for hit-testing taps.
   */
  private final List<GraphSegment> activeSegments = new ArrayList<>();
  /**
   * When non-null, the view is in edit mode: onMeasure may grow the height, and onDraw draws the
   * pins, knobs and time labels.
   */
  private GraphActiveData activeEvent;

  private GraphSegment selectedEvent;

  /**
   * Uuid captured when a press starts. It is delivered to the click listener after the release.
   */
  private String pressedEventUuid;

  private TimeChangedListener onStartTimeChangedListener;
  private TimeChangedListener onEndTimeChangedListener;

  private EventClickListener onEventClickListener;

  /**
   * Each knob records the pointer that grabbed it, so two fingers can drag the start and end knobs
   * at the same time.
   */
  private int leftDragPointerId = NO_POINTER;
  private boolean isDraggingLeft;
  private int rightDragPointerId = NO_POINTER;
  private boolean isDraggingRight;
  /**
   * Pointer that owns the current tap. Only one tap is tracked at a time.
   */
  private int pressPointerId = NO_POINTER;

  /**
   * Height requested by onMeasure while an active event has at least one editable end.
   */
  private final @Dimension int graphEditModeHeight;

  private boolean isStartTimeEditingEnabled = true;
  private boolean isEndTimeEditingEnabled = true;

  /**
   * Touches are ignored until the first setData call.
   */
  private boolean isDataInitialized = false;

  /**
   * The shorter constructors chain with null attributes and zero styles into the four-argument
   * constructor.
   */
  public LogGraphView(Context context) {
    this(context, null);
  }

  public LogGraphView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LogGraphView(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, 0);
  }

  /**
   * Reads every dimension once and sets up the paints, knob drawables and feedback animator.
   * Nothing here depends on the view's size or data.
   */
  public LogGraphView(Context context, AttributeSet attrs, int defStyle, int defResStyle) {
    super(context, attrs, defStyle, defResStyle);

    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // Without this, the startNestedScroll call made when a knob drag begins would have no effect.
    setNestedScrollingEnabled(true);

    gridHeight = getResources().getDimensionPixelSize(R.dimen.log_editing_graph_grid_height);
    // Local alias of the same TextPaint held in the field; it is configured further below.
    TextPaint timeLabelTextPaint = this.timeLabelTextPaint;
    graphVerticalMargin = getResources().getDimensionPixelSize(R.dimen.log_editing_graph_vertical_margin);
    graphHeight = graphVerticalMargin * 2 + gridHeight;
    statusSectorHeight = gridHeight / STATUS_COUNT;

    leftGridMargin = getResources()
        .getDimensionPixelSize(R.dimen.log_editing_graph_left_grid_margin);
    rightGridMargin = getResources().getDimensionPixelSize(R.dimen.graph_right_grid_margin);

    selectedBorderOffset = getResources().getDimension(R.dimen.graph_selected_border_offset);

    statusHoursMarginLeft = getResources().getDimensionPixelSize(R.dimen.status_hours_margin_left);
    bottomLabelsMarginTop =
        getResources().getDimensionPixelSize(R.dimen.log_editing_graph_bottom_labels_margin_top);
    statusLabelsMarginLeft =
        getResources().getDimensionPixelSize(R.dimen.status_label_margin_left);
    statusLabelsBackgroundCornerRadius =
        getResources().getDimensionPixelSize(R.dimen.graph_status_label_background_corner_radius);
    statusLabelsBackgroundHeight =
        getResources().getDimensionPixelSize(R.dimen.graph_status_label_height);
    statusLabelsBackgroundWidth =
        getResources().getDimensionPixelSize(R.dimen.graph_status_label_width);

    timeLabelWidth = getResources().getDimensionPixelSize(R.dimen.time_label_width);
    timeLabelHeight = getResources().getDimensionPixelSize(R.dimen.time_label_height);
    timeLabelCornerRadius = getResources().getDimensionPixelSize(R.dimen.time_label_corner_radius);

    gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.report_graph_grid_line));
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(gridHeight * THIN_LINE_FRACTION);

    addBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.graph_on));
    addBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    addBorderPaint.setStrokeWidth(gridHeight * BOLD_LINE_FRACTION);

    addBorderDisabledPaint.setColor(
        ContextCompat.getColor(getContext(), R.color.graph_off));
    addBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    addBorderDisabledPaint.setStrokeWidth(gridHeight * BOLD_LINE_FRACTION);

    addShadowPaint.setColor(
        ContextCompat.getColor(getContext(), R.color.log_editing_first_event_shadow));
    // 255 / 2 is 127, so the shading under the edited event is about half opaque.
    addShadowPaint.setAlpha(255 / 2);
    addShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    statusBackgroundPaint.setColor(
        ContextCompat.getColor(getContext(), R.color.report_graph_status_label_background));
    statusBackgroundPaint.setStyle(Paint.Style.FILL);

    statusPaint.setStyle(Paint.Style.FILL);
    statusShadowedPaint.setStyle(Paint.Style.FILL);
    statusShadowedPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey40a));

    statusOutlinePaint.setStyle(Paint.Style.STROKE);
    statusOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
    statusOutlinePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_line_stroke));

    statusWhiteOutlinePaint.setStyle(Paint.Style.STROKE);
    statusWhiteOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
    statusWhiteOutlinePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
    statusWhiteOutlinePaint.setStrokeWidth(
        getResources().getDimension(R.dimen.graph_selected_white_border_stroke));

    statusTransitionPaint.setStyle(Paint.Style.FILL);

    statusTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.graph_labels_text));
    statusTextPaint.setTextSize(getResources().getDimension(R.dimen.graph_status_label_text_size));
    statusTextPaint.setTextAlign(Paint.Align.CENTER);
    // The hours paints below are built with Paint's copy constructor, so they inherit this colour,
    // size, alignment and alpha of 127.
    statusTextPaint.setAlpha(127);
    statusTextPaint.setTypeface(FontUtils.getTypeface(context, R.font.medium));

    hoursTextPaint = new Paint(statusTextPaint);
    hoursTextPaint.setTypeface(FontUtils.getTypeface(context, R.font.regular));

    // Keeps the medium typeface but uses a smaller size. It is used only for "DST" hour labels.
    hoursSmallTextPaint = new Paint(statusTextPaint);
    hoursSmallTextPaint.setTextSize(getResources().getDimension(R.dimen.graph_hours_small_text_size));

    timeLabelTextPaint.setColor(Color.WHITE);
    timeLabelTextPaint.setTextSize(getResources().getDimension(R.dimen.time_label_text_size));
    timeLabelTextPaint.setTextAlign(Paint.Align.CENTER);
    timeLabelTextPaint.setFakeBoldText(true);
    timeLabelTextPaint.setTypeface(FontUtils.getTypeface(context, R.font.regular));

    leftKnob = DrawableUtils.getDrawable(context, R.drawable.ic_pin_start);
    rightKnob = DrawableUtils.getDrawable(context, R.drawable.ic_pin_end);

    knobShadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.log_editing_knob_shadow));
    // OUTER blur draws only outside the shape's edge, which gives a halo around the knob rather
    // than a blurred copy of it.
    knobShadowPaint.setMaskFilter(new BlurMaskFilter(KNOB_SHADOW_RADIUS, BlurMaskFilter.Blur.OUTER));

    bitmapPaint.setColor(Color.BLACK);

    touchedEventBackgroundPaint.setColor(
        ContextCompat.getColor(context, R.color.graph_sb));

    touchFeedbackAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    touchFeedbackAnimator.setInterpolator(new LinearInterpolator());

    // Each animation frame triggers a redraw, so onDraw picks up the new highlight alpha.
    touchFeedbackAnimator.addUpdateListener(animation -> invalidate());

    // Edit mode needs the grid, the time label above it, the knob hanging below it and room for
    // the knob's shadow. If the start-knob drawable is missing, the normal graph height is used.
    graphEditModeHeight =
        leftKnob != null ? gridHeight + timeLabelHeight + leftKnob.getMinimumHeight()
            + KNOB_SHADOW_RADIUS : graphHeight;
  }

  /**
   * Renders the drawable at its minimum size, takes its alpha mask and paints that mask with the
   * blur paint into a bitmap padded by radius on every side, so the blur is not clipped. For
   * example, a 24x24 knob with radius 10 gives a 44x44 shadow, which callers draw at the knob's
   * position minus radius.
   */
  private static Bitmap createDropShadow(Drawable drawable, Paint paint, int radius) {
    Bitmap bitmap =
        Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    drawable.draw(canvas);

    Bitmap shadow =
        Bitmap.createBitmap(drawable.getMinimumWidth() + radius * 2,
            drawable.getMinimumHeight() + radius * 2, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(shadow);
    // Painting the alpha-only mask uses the paint's own colour and blur, which turns the knob's
    // silhouette into its shadow.
    Bitmap alpha = bitmap.extractAlpha();
    canvas.drawBitmap(alpha, radius, radius, paint);

    bitmap.recycle();
    return shadow;
  }

  /**
   * Same as the full overload, but clears any selected event.
   */
  public void setData(long startPeriod, long endPeriod, long timezoneId,
      List<GraphSegment> originalSegments, List<GraphSegment> activeSegments) {
    setData(startPeriod, endPeriod, timezoneId, originalSegments, activeSegments, null);
  }

  /**
   * Replaces every data input and redraws. The lists are copied into the view's own lists, so
   * later changes to the caller's lists do not show, although the segment objects themselves are
   * shared.
   */
  public void setData(long startPeriod, long endPeriod, long timezoneId,
      List<GraphSegment> originalSegments, List<GraphSegment> activeSegments, GraphSegment selectedEvent) {
    this.timezoneId = timezoneId;
    this.startPeriodTime = startPeriod;
    this.endPeriodTime = endPeriod;

    this.selectedEvent = selectedEvent;

    this.originalSegments.clear();
    this.activeSegments.clear();
    this.originalSegments.addAll(originalSegments);
    this.activeSegments.addAll(activeSegments);
    ZonedDateTime start = Clock.zonedTime(startPeriod, timezoneId);
    ZonedDateTime end = Clock.zonedTime(endPeriod, timezoneId);
    // Duration.between compares instants, so a day with a clock change yields 23 or 25 columns.
    // toHours truncates, so a span of 24 h 30 min gives 24.
    Duration duration = Duration.between(start, end);
    hoursDuration = (int) duration.toHours();

    // The hour count must be set before this point because the cache draws hour lines. If the view
    // has no size yet, this does nothing and onSizeChanged builds the cache later.
    createBaseBitmap();
    invalidate();

    // Set last so touch handling starts only once the period, zone and lists are all in place.
    isDataInitialized = true;
  }

  /**
   * Redraws the cached layer of grid and labels. It needs a laid-out view, and it recycles any
   * previous bitmap first.
   */
  private void createBaseBitmap() {
    if (getWidth() > 0 && getHeight() > 0) {
      destroyBaseBitmap();
      baseBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
      Canvas canvas = new Canvas(baseBitmap);
      drawGrid(canvas);
      drawLabels(canvas);
    }
  }

  private void destroyBaseBitmap() {
    if (baseBitmap != null && !baseBitmap.isRecycled()) {
      baseBitmap.recycle();
      baseBitmap = null;
    }
  }

  /**
   * Draws the AM or PM prefix at a fixed left margin on the same baseline as the hour labels.
   * Subtracting the ascent, which is negative, puts the text's top at baseY.
   */
  private void drawAMPM(Canvas canvas, String ampm, Paint paint) {
    float baseY = getTopGridOffset() + this.gridHeight + this.bottomLabelsMarginTop;
    canvas.drawText(ampm, this.getResources().getDimensionPixelSize(R.dimen.graph_am_pm_margin_left), baseY - this.hoursTextPaint.ascent(), paint);
  }

  /**
   * Draws edit mode for the active event: shading over every row except the event's own status
   * band, a pin at each end, a knob under each editable pin and a time label above each pin. Knob
   * bounds set here are later used by onTouchEvent as hit boxes.
   */
  private void drawActiveEventControls(Canvas canvas) {
    int topOffset = getTopGridOffset();

    if (activeEvent == null) {
      return;
    }

    long now = Clock.now();
    // An event that starts after the current time is logged and not drawn.
    if (activeEvent.getStartTime() > now) {
      Logger.warn(TAG,
          "Active editing event has incorrect dateTime %d (newer than current time %d), skipped",
          activeEvent.getStartTime(), now);
      return;
    }

    float thinLineHeight = gridHeight * THIN_LINE_FRACTION;
    float shadowLineHeight = thinLineHeight / 2;
    Paint startPinPaint = isStartTimeEditingEnabled ? addBorderPaint : addBorderDisabledPaint;
    Paint endPinPaint = isEndTimeEditingEnabled ? addBorderPaint : addBorderDisabledPaint;
    // The shading starts one pin-stroke width to the right of the start time, so it begins where
    // the start pin ends.
    final float shadowLeftX = getXPositionForTime(activeEvent.getStartTime()) + startPinPaint.getStrokeWidth();
    final float shadowRightX = getXPositionForTime(activeEvent.getEndTime());

    // A special status is mapped to the row it is shown on. The band for that row is left unshaded
    // by drawing one rectangle above it and one below it. An EMPTY status shades the whole column.
    if (activeEvent.getDutyStatus() != Statuses.DutyStatus.EMPTY) {
      Statuses.DutyStatus eventStatus = activeEvent.getSpecialStatus() != null ?
              Statuses.specialToDutyStatus(EventType.SPECIAL_STATUS, activeEvent.getSpecialStatus().specialStatus) :
              activeEvent.getDutyStatus();
      float y1 = getYStartPosition(eventStatus.ordinal());
      float y2 = getYEndPosition(y1);
      RectF bounds1 = new RectF(shadowLeftX, topOffset + shadowLineHeight, shadowRightX, y1);
      RectF bounds2 =
              new RectF(shadowLeftX, y2, shadowRightX, gridHeight + topOffset - shadowLineHeight);
      canvas.drawRect(bounds1, addShadowPaint);
      canvas.drawRect(bounds2, addShadowPaint);
    } else {
      RectF rect = new RectF(shadowLeftX, topOffset + shadowLineHeight, shadowRightX,
              gridHeight + topOffset - shadowLineHeight);
      canvas.drawRect(rect, addShadowPaint);
    }

    // Offsetting by half the stroke makes the start pin's line span exactly from the start-time x
    // to the edge of the shading.
    float leftPinX = shadowLeftX - startPinPaint.getStrokeWidth() / 2;
    // The same paint is used to stroke the pin and to fill its label, and it is shared between
    // both pins, so its style is set right before each use.
    startPinPaint.setStyle(Paint.Style.STROKE);
    // The line starts one stroke width above the grid so that it reaches up to its time label.
    canvas.drawLine(leftPinX, topOffset - startPinPaint.getStrokeWidth(), leftPinX,
        gridHeight + topOffset - shadowLineHeight, startPinPaint);
    if (isStartTimeEditingEnabled) {
      int dWidth = this.leftKnob.getMinimumWidth();
      // The start knob hangs to the left of the pin, with its top one thin line above the bottom
      // of the grid.
      int leftKnobX = (int) (shadowLeftX - dWidth);
      int dHeight = this.leftKnob.getMinimumHeight();
      int leftKnobY = (int) (topOffset + gridHeight - thinLineHeight);
      // The shadow bitmap is larger than the knob by the radius on each side, so shifting it by
      // the radius centres it behind the knob.
      canvas.drawBitmap(leftKnobShadow, leftKnobX - KNOB_SHADOW_RADIUS,
          leftKnobY - KNOB_SHADOW_RADIUS, bitmapPaint);
      this.leftKnob.setBounds(leftKnobX, leftKnobY, leftKnobX + dWidth, leftKnobY + dHeight);
      this.leftKnob.draw(canvas);
    }

    // The start label is right-aligned to the pin's right edge and extends timeLabelWidth to the
    // left. Its bottom sits just inside the top of the grid.
    float startLabelRight = leftPinX + startPinPaint.getStrokeWidth() / 2;
    float startLabelBottom = topOffset + shadowLineHeight;
    startPinPaint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(startLabelRight - timeLabelWidth, startLabelBottom - timeLabelHeight,
        startLabelRight, startLabelBottom, timeLabelCornerRadius, timeLabelCornerRadius,
        startPinPaint);
    String startLabel = timeToText12(activeEvent.getStartTime());
    // The text is centred horizontally in the label. Adding the descent to the label's vertical
    // middle roughly centres the glyphs vertically.
    canvas.drawText(startLabel, startLabelRight - timeLabelWidth / 2f,
        startLabelBottom - timeLabelHeight / 2f + timeLabelTextPaint.descent(),
        timeLabelTextPaint);

    // The end pin's stroke spans from the end-time x to one stroke width to the right of it.
    float rightPinX = shadowRightX + endPinPaint.getStrokeWidth() / 2;
    endPinPaint.setStyle(Paint.Style.STROKE);
    canvas.drawLine(rightPinX, topOffset - startPinPaint.getStrokeWidth(), rightPinX,
        gridHeight + topOffset - shadowLineHeight, endPinPaint);
    if (isEndTimeEditingEnabled) {
      // Unlike the start knob, the end knob hangs to the right of its pin, starting at the
      // end-time x.
      int rightKnobX = (int) shadowRightX;
      int rightKnobY = (int) (topOffset + gridHeight - thinLineHeight);
      canvas.drawBitmap(rightKnobShadow, rightKnobX - KNOB_SHADOW_RADIUS,
          rightKnobY - KNOB_SHADOW_RADIUS, bitmapPaint);
      this.rightKnob.setBounds(rightKnobX, rightKnobY,
          rightKnobX + this.rightKnob.getMinimumWidth(), rightKnobY + this.rightKnob.getMinimumHeight());
      this.rightKnob.draw(canvas);
    }

    // Equal to the end-time x, so the end label extends to the right of its pin, mirroring the
    // start label.
    float endLabelLeft = rightPinX - endPinPaint.getStrokeWidth() / 2;
    float endLabelBottom = startLabelBottom;
    endPinPaint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(endLabelLeft, endLabelBottom - timeLabelHeight,
        endLabelLeft + timeLabelWidth, endLabelBottom, timeLabelCornerRadius, timeLabelCornerRadius,
        endPinPaint);
    String endLabel = timeToText12(activeEvent.getEndTime());
    canvas.drawText(endLabel, endLabelLeft + timeLabelWidth / 2f,
        endLabelBottom - timeLabelHeight / 2f + timeLabelTextPaint.descent(),
        timeLabelTextPaint);
  }

  /**
   * Draws each segment and then its connector to the following one. The neighbour is found with
   * indexOf, a linear scan that returns the first element equal to the segment.
   */
  private void drawEvents(Canvas canvas, List<GraphSegment> segments) {
    GraphSegment nextSegment;

    for (GraphSegment segment : segments) {
      int index = segments.indexOf(segment);
      nextSegment = index == segments.size() - 1 ? null : segments.get(index + 1);

      drawSegment(canvas, segment);
      drawSegmentTransition(canvas, segment, nextSegment);
    }
  }

  /**
   * Draws five horizontal lines bounding the four rows and one vertical line per hour boundary.
   * When the period is short enough, it also draws quarter-hour ticks along the bottom of each
   * row.
   */
  private void drawGrid(Canvas canvas) {
    float gridWidth = getWidth() - leftGridMargin - rightGridMargin;
    int statusHeight = gridHeight / STATUS_COUNT;
    // For example, a 960 px grid over 24 hours gives 40 px per hour.
    float hourWidth = gridWidth / hoursDuration;
    float x;
    float y;

    int topOffset = getTopGridOffset();

    gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.report_graph_grid_line));
    for (int i = 0; i <= STATUS_COUNT; i++) {
      x = leftGridMargin;
      y = i * statusHeight + topOffset;
      canvas.drawLine(x, y, getWidth() - rightGridMargin, y, gridPaint);
    }

    gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.report_graph_hour_grid_line));
    for (int i = 0; i <= hoursDuration; i++) {
      x = leftGridMargin + i * hourWidth;
      // The last hour line is moved right by one thin line so that it matches the right edge of
      // segment rectangles, which getSegmentRect extends by the same amount.
      if (i == hoursDuration) {
        x += gridHeight * THIN_LINE_FRACTION;
      }
      y = topOffset;
      canvas.drawLine(x, y, x, gridHeight + topOffset, gridPaint);
    }

    // Periods longer than 50 hours skip the ticks.
    if (!isSimplifiedDraw()) {
      gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.report_graph_grid_line));
      for (int status = 1; status <= STATUS_COUNT; status++) {
        y = status * statusHeight + topOffset;
        for (int hour = 1; hour <= hoursDuration; hour++) {
          x = leftGridMargin + hour * hourWidth;
          // Quarter-hour ticks, walking left from the hour line; the half-hour tick is taller
          for (int quarter = 0; quarter < 3; quarter++) {
            // For example, with a 40 px hour and a 40 px row, the ticks stand 10 px left of each
            // hour line (10 px tall), 20 px left (20 px tall, the half hour) and 30 px left (10 px
            // tall).
            float yFrom = y - statusHeight * 0.25f;
            x -= hourWidth / 4;
            if (quarter == 1) {
              yFrom -= statusHeight * 0.25f;
            }
            canvas.drawLine(x, yFrom, x, y, gridPaint);
          }
        }
      }
    }
  }

  /**
   * Draws the row labels on the left. Once a zone is known, it also draws the per-row hour totals
   * and the overall total on the right, and the hour labels under the grid.
   */
  private void drawLabels(Canvas canvas) {
    float gridWidth = getWidth() - leftGridMargin - rightGridMargin;
    float hourWidth = gridWidth / hoursDuration;
    float x;
    float y;

    int topOffset = getTopGridOffset();

    for (int i = 0; i < STATUS_LABELS.length; i++) {
      String statusLabel = STATUS_LABELS[i];
      float statusLabelY = topOffset + statusSectorHeight * i;
      RectF labelBackgroundRect =
          new RectF(statusLabelsMarginLeft,
              statusLabelY + statusSectorHeight / 2f - statusLabelsBackgroundHeight / 2f,
              statusLabelsMarginLeft + statusLabelsBackgroundWidth,
              statusLabelY + statusSectorHeight / 2f + statusLabelsBackgroundHeight / 2f);
      // Subtracting half of (descent + ascent) from the box centre puts the text's visual middle
      // on that centre.
      float textY = labelBackgroundRect.centerY() - (statusTextPaint.descent() + statusTextPaint.ascent()) / 2;
      canvas.drawRoundRect(labelBackgroundRect, statusLabelsBackgroundCornerRadius,
          statusLabelsBackgroundCornerRadius, statusBackgroundPaint);
      canvas.drawText(statusLabel, labelBackgroundRect.centerX(), textY, statusTextPaint);
    }

    // The totals and hour labels need the zone and the period, so they are only drawn after
    // setData.
    if (timezoneId != null) {
      for (int i = 0; i < STATUS_COUNT; i++) {
        // Row i shows the total for DutyStatus ordinal i, which relies on the first four enum
        // constants being in the same order as STATUS_LABELS.
        String label = timeToText(getDutyStatusTotalTime(Statuses.DutyStatus.values()[i]));
        canvas.drawText(label,
            leftGridMargin + gridWidth + statusHoursMarginLeft,
            i * statusSectorHeight + topOffset + statusSectorHeight / 2f - (statusTextPaint.descent() + statusTextPaint.ascent()) / 2,
            hoursTextPaint);
      }

      // The overall total of all active segments, drawn under the column of row totals.
      String label = timeToText(getTotalTime());
      canvas.drawText(label, leftGridMargin + gridWidth + statusHoursMarginLeft,
          gridHeight + topOffset + bottomLabelsMarginTop - hoursTextPaint.ascent(),
          hoursTextPaint);

      DateTimeFormatter formatter = Clock.formatter("h");
      ZonedDateTime startTime = Clock.zonedTime(startPeriodTime, timezoneId);
      ZoneRules rules = Clock.zoneOf(timezoneId).getRules();

      String periodOfTheDay = "";
      int hrs = startTime.getHour();

      // AM is shown when the period starts between 1:00 and 11:59, and PM when it starts at 13:00
      // or later. A start in the midnight or noon hour shows no prefix.
      if ((hrs < 12 && hrs != 0)) {
        periodOfTheDay = "AM";
      } else if ((hrs > 12)) {
        periodOfTheDay = "PM";
      }

      // Hours labelled "12" are drawn as N (noon) or M (midnight), alternating
      String currentHourAMPM = hrs <= 12 && hrs != 0 ? "N" : "M";

      if (!periodOfTheDay.isEmpty() ) {
        drawAMPM(canvas, periodOfTheDay,hoursTextPaint);
      }

      ZonedDateTime previous = null;
      ZonedDateTime timeAt;

      // One label per hour, placed at the left edge of its column.
      for (int i = 0; i < hoursDuration; i += 1) {
        timeAt = startTime.plusHours(i);
        // getTransition returns non-null only for local times inside a gap or an overlap. An
        // overlap whose offset is smaller than the previous hour's offset marks the repeated hour
        // after clocks go back, and that hour is labelled "DST".
        ZoneOffsetTransition transition = rules.getTransition(timeAt.toLocalDateTime());
        String amPM;
        if (previous != null &&
                transition != null &&
                transition.isOverlap() &&
                timeAt.getOffset().getTotalSeconds() < previous.getOffset().getTotalSeconds()) {
          amPM = "DST";
        } else {
          // Otherwise the hour of day is formatted with pattern "h", giving 1 to 12.
          amPM = Clock.format(formatter, timeAt.toInstant().toEpochMilli(), timezoneId);
        }

        String hourLabel;
        if (amPM.equals("12")) {
          hourLabel = currentHourAMPM;
          currentHourAMPM = currentHourAMPM.equals("M") ? "N" : "M";
        } else if (isSimplifiedDraw() || hoursDuration > 25 && timeAt.getHour() % 2 != 0) {
          hourLabel = null;
        } else {
          hourLabel = amPM;
        }

        if (hourLabel != null) {
          // "DST" uses the small paint, but the baseline still comes from the normal paint's
          // ascent, so every label lines up.
          Paint hourTextPaint = !hourLabel.equals("DST") ? hoursTextPaint : hoursSmallTextPaint;
          y = gridHeight + topOffset + bottomLabelsMarginTop;
          x = leftGridMargin + i * hourWidth;

          canvas.drawText(hourLabel, x, y - hoursTextPaint.ascent(), hourTextPaint);
        }

        previous = timeAt;
      }
    }
  }

  /**
   * Fills the segment's band with its status colour, then lays the translucent grey on top when
   * the segment is shadowed.
   */
  private void drawSegment(Canvas canvas, GraphSegment segment) {
    RectF rectF = getSegmentRect(segment);
    int color = getColorForPosition(segment.getStatusPosition());

    statusPaint.setColor(color);
    canvas.drawRect(rectF, statusPaint);

    if (segment.isShadowed()) {
      canvas.drawRect(rectF, statusShadowedPaint);
    }
  }

  /**
   * Draws a vertical connector between two neighbouring segments in different rows. It spans
   * horizontally from the next segment's left edge to this segment's right edge. When they meet in
   * time, that is exactly the thin-line overlap that getSegmentRect adds.
   */
  private void drawSegmentTransition(Canvas canvas, GraphSegment segment,
      GraphSegment nextSegment) {
    if (nextSegment == null || segment.getStatusPosition() == nextSegment.getStatusPosition()) {
      return;
    }

    RectF rect1 = getSegmentRect(segment);
    float minX1 = rect1.right;
    float minY1 = rect1.top;
    float maxY1 = rect1.bottom;
    int color1 = getColorForPosition(segment.getStatusPosition());

    RectF rect2 = getSegmentRect(nextSegment);
    float maxX2 = rect2.left;
    float minY2 = rect2.top;
    float maxY2 = rect2.bottom;
    int color2 = getColorForPosition(nextSegment.getStatusPosition());

    RectF stickRect;
    int topColor;
    int bottomColor;
    // For example, going from D (row 2) up to OFF (row 0), the next segment's top is higher. The
    // connector then runs from that top to this segment's bottom, with the next segment's colour
    // at the top.
    if (minY2 < minY1) {
      stickRect = new RectF(maxX2, minY2, minX1, maxY1);
      topColor = color2;
      bottomColor = color1;
    } else {
      stickRect = new RectF(maxX2, minY1, minX1, maxY2);
      topColor = color1;
      bottomColor = color2;
    }

    // The gradient runs along the rectangle's diagonal. Because the rectangle is narrow, the
    // colour changes mostly from top to bottom, and CLAMP holds the end colours beyond it.
    Shader shader =
        new LinearGradient(stickRect.left, stickRect.top, stickRect.right, stickRect.bottom,
            topColor, bottomColor, Shader.TileMode.CLAMP);
    statusTransitionPaint.setShader(shader);
    canvas.drawRect(stickRect, statusTransitionPaint);
  }

  /**
   * Outlines the selected event's band, grown by selectedBorderOffset on every side. The outline
   * is drawn in the status colour, gets the shadow tint when the event is shadowed, and has a
   * white stroke drawn last on top.
   */
  private void drawSelectedEventBorders(Canvas canvas) {
    if (selectedEvent == null) {
      return;
    }

    long now = Clock.now();
    if (selectedEvent.getStartTime() > now) {
      Logger.warn(TAG,
          "Selected event has incorrect dateTime %d (newer than current time %d), skipped",
          selectedEvent.getStartTime(), now);
      return;
    }

    int statusPosition = selectedEvent.getStatusPosition();
    int borderColor = getColorForPosition(statusPosition);

    float left = getXPositionForTime(selectedEvent.getStartTime()) - selectedBorderOffset;
    float top = getYStartPosition(statusPosition) - selectedBorderOffset;
    float right = getXPositionForTime(selectedEvent.getEndTime()) + selectedBorderOffset;
    float bottom = getYEndPosition(top) + selectedBorderOffset;

    statusOutlinePaint.setColor(borderColor);
    canvas.drawRect(left, top, right, bottom, statusOutlinePaint);
    if (selectedEvent.isShadowed()) {
      statusOutlinePaint.setColor(statusShadowedPaint.getColor());
      canvas.drawRect(left, top, right, bottom, statusOutlinePaint);
    }

    canvas.drawRect(left, top, right, bottom, statusWhiteOutlinePaint);
  }

  /**
   * Positions 0 to 3 match the rows OFF, SB, D and ON. Any other value falls back to the
   * graph_none colour.
   */
  private int getColorForPosition(int statusPosition) {
    switch (statusPosition) {
      case 0:
        return ContextCompat.getColor(getContext(), R.color.graph_off);
      case 1:
        return ContextCompat.getColor(getContext(), R.color.graph_sb);
      case 2:
        return ContextCompat.getColor(getContext(), R.color.graph_driving);
      case 3:
        return ContextCompat.getColor(getContext(), R.color.graph_on);
      default:
        return ContextCompat.getColor(getContext(), R.color.graph_none);
    }
  }

  /**
   * Sums the durations of the active segments in this row. Clock.normalize is applied to both ends
   * before they are subtracted.
   */
  private long getDutyStatusTotalTime(Statuses.DutyStatus dutyStatus) {
    long totalTime = 0;

    int statusPosition = dutyStatus.ordinal();
    for (GraphSegment segment : activeSegments) {
      if (segment.getStatusPosition() == statusPosition) {
        totalTime +=
            Clock.normalize(segment.getEndTime()) - Clock.normalize(segment.getStartTime());
      }
    }
    return totalTime;
  }

  /**
   * Upper limit for a dragged end time: the earlier of the current time and the end of the period.
   */
  private long getEndGraphTime() {
    return Math.min(Clock.now(), endPeriodTime);
  }

  /**
   * Rejects y outside the grid band, then returns the first active segment whose x span contains
   * x. The ends are inclusive, so a tap on a shared boundary picks the earlier segment in the
   * list.
   */
  private GraphSegment getPressedSegment(float x, float y) {
    if (y < graphVerticalMargin || y > graphVerticalMargin + gridHeight) {
      return null;
    }

    for (GraphSegment graphSegment : activeSegments) {
      float minX = getXPositionForTime(graphSegment.getStartTime());
      float maxX = getXPositionForTime(graphSegment.getEndTime());
      if (x >= minX && x <= maxX) {
        return graphSegment;
      }
    }

    return null;
  }

  /**
   * The bar is extended right by one thin line so that neighbours overlap slightly. A thin segment
   * keeps a quarter of the band height, centred; for example, a 10 px band becomes 2.5 px.
   */
  private RectF getSegmentRect(GraphSegment segment) {
    float minX = getXPositionForTime(segment.getStartTime());
    float maxX = getXPositionForTime(segment.getEndTime()) + gridHeight * THIN_LINE_FRACTION;
    float minY = getYStartPosition(segment.getStatusPosition());
    float maxY = getYEndPosition(minY);
    if (segment.isThin()) {
      float lineHeight = (maxY - minY) / 4;
      float lineCenter = (maxY + minY) / 2;
      minY = lineCenter - lineHeight / 2;
      maxY = lineCenter + lineHeight / 2;
    }

    return new RectF(minX, minY, maxX, maxY);
  }

  /**
   * Converts x into whole hours and minutes from the grid's left edge. For example, with 40 px
   * hours, x = left + 90 gives 2 h and (10 / 40) * 60 = 15 min. Positions left of the grid clamp
   * to 0 and 0; there is no upper clamp, so callers clamp the resulting time.
   */
  @NonNull
  private Pair<Integer, Integer> getTimeByCoordinate(float x) {
    float gridWidth = getWidth() - leftGridMargin - rightGridMargin;
    float segmentWidth = gridWidth / hoursDuration;
    float minutesWidth = segmentWidth;
    float hourWidth = (x - leftGridMargin);

    int hourOffset = Math.max((int) (hourWidth / segmentWidth), 0);
    int minuteOffset = Math.max((int) ((hourWidth % segmentWidth) / minutesWidth * 60), 0);

    return Pair.create(hourOffset, minuteOffset);
  }

  /**
   * The grid starts below a band as tall as one time label, which leaves room for the pin labels.
   */
  private int getTopGridOffset() {
    return timeLabelHeight;
  }

  /**
   * Sums every active segment regardless of status.
   */
  private long getTotalTime() {
    long totalTime = 0;
    for (GraphSegment segment : activeSegments) {
      totalTime +=
          Clock.normalize(segment.getEndTime()) - Clock.normalize(segment.getStartTime());
    }
    return totalTime;
  }

  /**
   * Splits the offset from the period start into whole hours and whole minutes, so seconds are
   * dropped. For example, 2 h 15 min 30 s with 40 px hours gives left + 80 + 10. Times before the
   * period start give a position left of the grid.
   */
  private float getXPositionForTime(long time) {
    float gridWidth = getWidth() - leftGridMargin - rightGridMargin;
    float hourWidth = gridWidth / hoursDuration;

    long timeOffset = time - startPeriodTime;
    int hourCount = (int) TimeUnit.MILLISECONDS.toHours(timeOffset);
    int minutesCount = (int) TimeUnit.MILLISECONDS.toMinutes(timeOffset
        - TimeUnit.HOURS.toMillis(hourCount));

    return leftGridMargin + hourCount * hourWidth + hourWidth * (minutesCount / 60.0f);
  }

  /**
   * A status band is one sixteenth of the grid tall; for example, 10 px for a 160 px grid.
   */
  private float getYEndPosition(float startPosition) {
    return startPosition + gridHeight / 16.0f;
  }

  /**
   * A band starts a tenth of the grid below the top of its row. For example, with a 160 px grid
   * and 40 px rows, row 2's band covers 96 to 106 px below the grid top.
   */
  private float getYStartPosition(int statusPosition) {
    return getTopGridOffset() + statusPosition * statusSectorHeight + gridHeight / 10.0f;
  }

  private boolean isEventsClickable() {
    return onEventClickListener != null;
  }

  /**
   * Above 50 hours, the ticks and most hour labels are skipped to avoid clutter.
   */
  private boolean isSimplifiedDraw() {
    return hoursDuration > 50;
  }

  private void performEventClick() {
    if (pressedEventUuid != null && onEventClickListener != null) {
      onEventClickListener.onEventClick(pressedEventUuid);
    }
  }

  /**
   * Height depends on whether an active event exists, so layout is requested only when the
   * previous active event was null. A redraw is requested in every case.
   */
  private void setActiveEvent(GraphActiveData activeEventData) {
    boolean statusVisibilityChanged = this.activeEvent == null;
    activeEvent = activeEventData;
    if (statusVisibilityChanged) {
      requestLayout();
    }
    invalidate();
  }

  /**
   * Highlights the full grid height behind the pressed segment and restarts the fade-in from 0. A
   * null segment clears the highlight and the pending uuid.
   */
  private void setEventPressed(GraphSegment segment) {
    pressedEventUuid = segment != null ? segment.getUuid() : null;
    if (segment != null) {
      touchedEventBackgroundBounds
              .set(getXPositionForTime(segment.getStartTime()), getTopGridOffset(),
                      getXPositionForTime(segment.getEndTime()), getTopGridOffset() + gridHeight);
      touchFeedbackAnimator.cancel();
      touchFeedbackAnimator.start();
    } else {
      touchedEventBackgroundBounds.setEmpty();
      touchFeedbackAnimator.cancel();
    }
  }

  /**
   * end() jumps the animator to its final alpha, and reverse() then fades it back to 0, redrawing
   * on each frame.
   */
  private void setEventUnpressed() {
    pressedEventUuid = null;
    touchFeedbackAnimator.end();
    touchFeedbackAnimator.reverse();
  }

  /**
   * Splits milliseconds into whole hours and the remaining minutes. For example, 9,000,000 ms
   * gives 2 and 30, which are then formatted with the duration string resource.
   */
  private String timeToText(long time) {
    return getContext().getString(R.string.common_duration_in_hours_minutes,
            TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)));
  }

  /**
   * Formats a time as "hh:mm" in the view's zone, using zone id 0 if none has been set yet.
   */
  private String timeToText12(long time) {

    DateTimeFormatter formatter = Clock.formatter("hh:mm");
    return Clock.format(formatter, Clock.zonedTime(time, timezoneId != null ? timezoneId : 0).toInstant().toEpochMilli(), (timezoneId != null ? timezoneId : 0));
  }

  /**
   * Paint order, from bottom to top: cached grid and labels, press highlight, original segments,
   * active segments, selection outline, editing controls.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }

    if (baseBitmap != null) {
      canvas.drawBitmap(baseBitmap, 0, 0, gridPaint);
    }

    // The animator was created with ofInt, so its animated value is an Integer.
    touchedEventBackgroundPaint.setAlpha((Integer) touchFeedbackAnimator.getAnimatedValue());
    canvas.drawRect(touchedEventBackgroundBounds, touchedEventBackgroundPaint);
    drawEvents(canvas, originalSegments);
    drawEvents(canvas, activeSegments);
    drawSelectedEventBorders(canvas);
    drawActiveEventControls(canvas);
  }

  /**
   * Wants the graph plus one label band. It switches to the taller edit-mode height only while
   * there is an active event with at least one editable end, and then honours the parent's EXACTLY
   * and AT_MOST limits.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredWidth = getMinimumWidth();
    int desiredHeight = graphHeight + timeLabelHeight;

    if (activeEvent != null &&
            (isStartTimeEditingEnabled || isEndTimeEditingEnabled)) {
      desiredHeight = graphEditModeHeight;
    }

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int width;
    int height;

    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        width = widthSize;
        break;
      case MeasureSpec.AT_MOST:
        width = Math.min(desiredWidth, widthSize);
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        width = desiredWidth;
        break;
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        height = heightSize;
        break;
      case MeasureSpec.AT_MOST:
        height = Math.min(desiredHeight, heightSize);
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        height = desiredHeight;
        break;
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Both the cache and the knob shadows depend on size-independent drawables and the new view
   * size, so they are rebuilt here.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    createBaseBitmap();
    leftKnobShadow = createDropShadow(leftKnob, knobShadowPaint, KNOB_SHADOW_RADIUS);
    rightKnobShadow = createDropShadow(rightKnob, knobShadowPaint, KNOB_SHADOW_RADIUS);
  }

  /**
   * Handles three pointer roles. The first pointer down may press a segment for a click, and any
   * pointer landing on an editable knob drags it. Moves turn a knob's x into a clamped time that
   * is sent to a listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true keeps receiving the gesture while ignoring it until data exists.
    if (!isDataInitialized) return true;
    int action = event.getActionMasked();

    // For ACTION_MOVE the action index is 0, so these values describe the first pointer. Drags
    // therefore look up their own pointer with findPointerIndex.
    int touchPointerId = event.getPointerId(event.getActionIndex());
    float touchX = event.getX(event.getActionIndex());
    float touchY = event.getY(event.getActionIndex());

    long maxDragTime = getEndGraphTime();
    boolean needRedraw = false;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the first pointer to go down starts a press. A press that misses every segment is
        // still recorded, with setEventPressed(null) clearing any highlight.
        if (isEventsClickable() && pressPointerId == NO_POINTER) {
          setEventPressed(getPressedSegment(touchX, touchY));
          pressPointerId = touchPointerId;
        }

        if (activeEvent == null) {
          return true;
        }

        // Each hit box spans its knob's width from the top of the view down to the knob's bottom.
        // The bounds are the ones set during the last draw.
        Rect leftBounds = new Rect(leftKnob.getBounds().left, 0, leftKnob.getBounds().right,
            leftKnob.getBounds().bottom);
        Rect rightBounds = new Rect(rightKnob.getBounds().left, 0, rightKnob.getBounds().right,
            rightKnob.getBounds().bottom);

        if (!isDraggingLeft && isStartTimeEditingEnabled && leftBounds.contains((int) touchX,
            (int) touchY)) {
          isDraggingLeft = true;
          leftDragPointerId = touchPointerId;
        }

        if (!isDraggingRight && isEndTimeEditingEnabled && rightBounds.contains((int) touchX,
            (int) touchY)) {
          isDraggingRight = true;
          rightDragPointerId = touchPointerId;
        }

        if (isDraggingLeft || isDraggingRight) {
          startNestedScroll(View.SCROLL_AXIS_HORIZONTAL | View.SCROLL_AXIS_VERTICAL);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (activeEvent == null || timezoneId == null) {
          return super.onTouchEvent(event);
        }

        if (isDraggingLeft && leftDragPointerId != NO_POINTER) {
          Pair<Integer, Integer> timePair =
              getTimeByCoordinate(event.getX(event.findPointerIndex(leftDragPointerId)));
          // Adds the hours and minutes to the zoned period start. ZonedDateTime.plusHours and
          // plusMinutes add exact durations, which matches how the columns are laid out by elapsed
          // time.
          long newTime =
              Clock.zonedTime(startPeriodTime, timezoneId)
                  .plusHours(timePair.first)
                  .plusMinutes(timePair.second)
                  .toInstant()
                  .toEpochMilli();
          // The new start is kept at or after startGraphTime and before the end. Otherwise it
          // becomes one minute before the end; for example, an end of 10:00 and a finger at 10:20
          // give 09:59.
          newTime = newTime >= startGraphTime ? newTime : startGraphTime;
          newTime = newTime < activeEvent.getEndTime() ? newTime : activeEvent.getEndTime() - 60000;
          // Only a changed time is reported. activeEvent itself is not modified here.
          if (newTime != activeEvent.getStartTime()) {
            if (onStartTimeChangedListener != null) {
              onStartTimeChangedListener.onTimeChanged(Clock.zonedTime(newTime, timezoneId));
            }
            needRedraw = true;
          }
        }

        if (isDraggingRight && rightDragPointerId != NO_POINTER) {
          Pair<Integer, Integer> timePair =
              getTimeByCoordinate(event.getX(event.findPointerIndex(rightDragPointerId)));
          long newTime =
              Clock.zonedTime(startPeriodTime, timezoneId)
                  .plusHours(timePair.first)
                  .plusMinutes(timePair.second)
                  .toInstant()
                  .toEpochMilli();
          // The new end is capped at the earlier of now and the period end, and kept at least one
          // minute after the start.
          newTime = newTime <= maxDragTime ? newTime : maxDragTime;
          newTime = newTime > activeEvent.getStartTime() ? newTime : activeEvent.getStartTime() + 60000;

          if (newTime != activeEvent.getEndTime()) {
            if (onEndTimeChangedListener != null) {
              onEndTimeChangedListener.onTimeChanged(Clock.zonedTime(newTime, timezoneId));
            }
            needRedraw = true;
          }
        }

        if (needRedraw) {
          invalidate();
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        // The click and the unpress are delayed by the pressed-state duration so that the
        // highlight stays visible briefly before the listener runs.
        if (touchPointerId == pressPointerId) {
          if (isEventsClickable()) {
            postDelayed(() -> {
              performEventClick();
              setEventUnpressed();
            }, ViewConfiguration.getPressedStateDuration());
          }
          pressPointerId = NO_POINTER;
        }

        // Ending a drag returns at once, so stopNestedScroll below only runs on an up event that
        // ends no drag while neither knob is dragging.
        if (isDraggingLeft && leftDragPointerId == touchPointerId) {
          isDraggingLeft = false;
          leftDragPointerId = NO_POINTER;
          return true;
        }
        if (isDraggingRight && rightDragPointerId == touchPointerId) {
          isDraggingRight = false;
          rightDragPointerId = NO_POINTER;
          return true;
        }
        if (!isDraggingRight && !isDraggingLeft) {
          stopNestedScroll();
        }
        // falls through
      case MotionEvent.ACTION_CANCEL:
        // After an up, pressPointerId has already been reset, so this only acts on ACTION_CANCEL:
        // it clears the highlight without delivering a click.
        if (isEventsClickable() && touchPointerId == pressPointerId) {
          setEventUnpressed();
          pressPointerId = NO_POINTER;
        }
        return super.onTouchEvent(event);
      default:
        return super.onTouchEvent(event);
    }
  }

  /**
   * This only stores the flag. It takes effect at the next measure and draw, when it decides pin
   * colour, knob visibility and dragging.
   */
  public void setEndTimeEditingEnabled(boolean endTimeEditingEnabled) {
    isEndTimeEditingEnabled = endTimeEditingEnabled;
  }

  public void setEventClickListener(EventClickListener listener) {
    onEventClickListener = listener;
  }

  public void setOnEndTimeChangedListener(TimeChangedListener listener) {
    onEndTimeChangedListener = listener;
  }

  public void setOnStartTimeChangedListener(TimeChangedListener listener) {
    onStartTimeChangedListener = listener;
  }

  public void setStartTimeEditingEnabled(boolean startTimeEditingEnabled) {
    isStartTimeEditingEnabled = startTimeEditingEnabled;
  }

  /**
   * Replaces the active segments and the active event, then redraws. The cached grid and hour
   * totals are rebuilt only by setData or a size change.
   */
  public void updateActiveData(List<GraphSegment> activeSegments, GraphActiveData data) {
    this.activeSegments.clear();
    this.activeSegments.addAll(activeSegments);
    setActiveEvent(data);
  }

  /**
   * Receives the uuid of the segment that was pressed and released.
   */
  public interface EventClickListener {

    void onEventClick(String uuid);
  }


  /**
   * Receives a proposed new start or end time in the view's zone while a knob is dragged.
   */
  public interface TimeChangedListener {

    void onTimeChanged(ZonedDateTime zonedDateTime);
  }
}
