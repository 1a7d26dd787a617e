/*
 * Returns null for the timezone list, with no network access at all.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.eld.entities.TimezonesData;

public final class TimezonesMockApi implements TimezonesApi {
  @Override
  public TimezonesData getTimezones() {
    return null;
  }
}
