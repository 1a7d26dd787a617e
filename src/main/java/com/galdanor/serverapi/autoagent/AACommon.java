/*
 * Non-instantiable holder of a static ApiProvider for AACommonApi that exposes no methods.
 */
package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.ApiProvider;

public final class AACommon {

    private static final ApiProvider<AACommonApi> PROVIDER = new ApiProvider<>(AACommonApi.class);

    private AACommon() {
        // no op
    }
}
