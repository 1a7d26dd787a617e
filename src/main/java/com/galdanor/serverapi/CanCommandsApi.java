/*
 * Empty interface whose annotations name its mock and real implementation classes for ApiProvider.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(CanCommandsMockApi.class)
@RealApi(CanCommandsRealApi.class)
interface CanCommandsApi {

}
