/*
 * Public empty interface naming FirmwareMockApi and FirmwareRealApi through its annotations.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(FirmwareMockApi.class)
@RealApi(FirmwareRealApi.class)
public interface FirmwareApi {}
