/*
 * Empty interface whose annotations name WebResourcesMockApi and WebResourcesRealApi as its
 * implementations.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(WebResourcesMockApi.class)
@RealApi(WebResourcesRealApi.class)
interface WebResourcesApi {
}
