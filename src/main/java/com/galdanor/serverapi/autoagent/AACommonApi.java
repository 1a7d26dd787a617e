/*
 * Empty interface whose annotations name its mock and real implementation classes.
 */
package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(AACommonMockApi.class)
@RealApi(AACommonRealApi.class)
public interface AACommonApi {
}
