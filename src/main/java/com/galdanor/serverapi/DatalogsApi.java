/*
 * Empty interface whose annotations name its mock and real implementation classes.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(DatalogsMockApi.class)
@RealApi(DatalogsRealApi.class)
interface DatalogsApi {

}
