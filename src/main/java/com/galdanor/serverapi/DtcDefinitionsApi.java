/*
 * Empty interface whose annotations name DtcDefinitionsMockApi and DtcDefinitionsRealApi as its
 * mock and real implementations.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(DtcDefinitionsMockApi.class)
@RealApi(DtcDefinitionsRealApi.class)
interface DtcDefinitionsApi {
}
