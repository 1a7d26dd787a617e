/*
 * Declares the single timezone-list fetch; the MockApi and RealApi annotations name
 * TimezonesMockApi and TimezonesRealApi as its implementations.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.eld.entities.TimezonesData;
import com.galdanor.serverapi.exceptions.NetworkException;

@MockApi(TimezonesMockApi.class)
@RealApi(TimezonesRealApi.class)
interface TimezonesApi {

  TimezonesData getTimezones() throws NetworkException;

}
