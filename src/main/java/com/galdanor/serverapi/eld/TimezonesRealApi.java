/*
 * Fetches the timezone list with a GET through its own EldApi and reads the reply as
 * TimezonesData.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.TimezonesData;
import com.galdanor.serverapi.exceptions.NetworkException;

public final class TimezonesRealApi implements TimezonesApi {

  private final EldApi api = new EldApi();

  @Override
  public TimezonesData getTimezones() throws NetworkException {
    RequestParams params = new RequestParams();
    // The path is a fixed literal, not passed through buildUrl, and no session is attached.
    params.path = "api/mobile/eld/common/timeZones";
    params.method = Request.Method.GET;
    return api.getObject(params, TimezonesData.class);
  }
}
