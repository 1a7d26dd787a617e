/*
 * Lists three headers, each pairing a string resource id for its caption with a string key, both
 * read through getters.
 */
package com.galdanor.eld.ui.log.events;

import com.galdanor.eld.R;

public enum EventsHeader {
  CYCLE_SNAPSHOT(R.string.log_activity_cycle_button_caption, "CYCLE_SNAPSHOT"),
  DAILY_GRID(R.string.log_activity_events_daily_grid_caption, "DAILY_GRID"),
  LOG_EVENTS(R.string.log_activity_events_caption, "LOG_EVENTS");

  /**
   * Each constant's key equals its own constant name.
   */
  private final String key;
  private final int title;

  EventsHeader(int title, String key) {
    this.title = title;
    this.key = key;
  }

  public final String getKey() {
    return key;
  }

  public final int getTitle() {
    return title;
  }
}
