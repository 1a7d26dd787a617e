package com.galdanor.serverapi;

import com.galdanor.serverapi.common.BaseDtcDefinitionsApi;

/**
 * The request logic comes from BaseDtcDefinitionsApi, which reaches the server through
 * getApi().
 */
class DtcDefinitionsRealApi extends BaseDtcDefinitionsApi implements DtcDefinitionsApi {
    private final GaldaNorApi api = new GaldaNorApi();

    /**
     * Hands the base class the mobile API client, so its requests use the "api/mobile" base URL.
     */
    @Override
    public CommonApi getApi() {
        return api;
    }
}
