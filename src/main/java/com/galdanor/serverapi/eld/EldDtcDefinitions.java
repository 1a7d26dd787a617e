/*
 * Supplies BaseDtcDefinitionsApi with an EldApi client that each instance creates and getApi
 * returns.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.CommonApi;
import com.galdanor.serverapi.common.BaseDtcDefinitionsApi;

public final class EldDtcDefinitions extends BaseDtcDefinitionsApi {
    private final EldApi api;

    public EldDtcDefinitions() {
        api = new EldApi();
    }

    @Override
    public CommonApi getApi() {
        return api;
    }
}
