package com.galdanor.eld.ui.events.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdanor.eld.R;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.ui.utils.EventResources;
import com.galdanor.eld.ui.utils.MeasurementFormatter;
import com.galdanor.eld.utils.TimeRange;

import time.Clock;

/**
 * One event as a row: name with its icon, time, duration, location, comment and VIN. The time is
 * formatted against the start of the log the event belongs to, as the other event screens do.
 */
public class EventItemView extends LinearLayout {
  private static final String TIME_PATTERN = "HH:mm:ss";

  private final TextView eventTypeView;
  private final TextView eventTimeView;
  private final TextView eventDurationView;
  private final TextView eventLocationView;
  private final TextView eventCommentView;
  private final TextView eventVinView;

  public EventItemView(Context context) {
    this(context, null);
  }

  public EventItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LayoutInflater.from(context).inflate(R.layout.view_event_item, this, true);
    eventTypeView = findViewById(R.id.eventType);
    eventTimeView = findViewById(R.id.eventTime);
    eventDurationView = findViewById(R.id.eventDuration);
    eventLocationView = findViewById(R.id.eventLocation);
    eventCommentView = findViewById(R.id.eventComment);
    eventVinView = findViewById(R.id.eventVin);
  }

  public void setEventType(EventType type, int code) {
    Integer name = EventResources.getEventName(type, code);
    eventTypeView.setText(name != null ? getContext().getText(name) : null);
    Integer icon = EventResources.getEventIcon(type, code);
    eventTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon != null ? icon : 0, 0, 0, 0);
  }

  public void setLocation(CharSequence location) {
    eventLocationView.setText(location);
  }

  public void setLocationVisible(boolean visible) {
    eventLocationView.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setTime(long time, long logStartTime) {
    eventTimeView.setText(Clock.formatDate(Clock.getDateFormat(TIME_PATTERN), time, logStartTime));
  }

  /**
   * An open range runs to now. No range hides the duration.
   */
  public void setDuration(TimeRange duration, long logStartTime) {
    if (duration == null) {
      eventDurationView.setVisibility(GONE);
      return;
    }
    long end = duration.getEndTime() != null ? duration.getEndTime() : Clock.now();
    eventDurationView.setVisibility(VISIBLE);
    eventDurationView.setText(
        MeasurementFormatter.INSTANCE.formatDuration(end - duration.getStartTime(), true, 0));
  }

  public void setComment(CharSequence comment) {
    eventCommentView.setText(comment);
  }

  public void setVin(CharSequence vin) {
    eventVinView.setText(vin);
  }
}
