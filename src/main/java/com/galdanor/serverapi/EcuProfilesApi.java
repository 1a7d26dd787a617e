/*
 * Empty interface whose annotations name EcuProfilesMockApi and EcuProfilesRealApi as its mock and
 * real implementations.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(EcuProfilesMockApi.class)
@RealApi(EcuProfilesRealApi.class)
interface EcuProfilesApi {
}
