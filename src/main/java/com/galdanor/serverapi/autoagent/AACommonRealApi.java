package com.galdanor.serverapi.autoagent;

import com.galdanor.serverapi.GaldaNorApi;

public class AACommonRealApi implements AACommonApi {
    private final GaldaNorApi api;

    /**
     * Each instance creates its own GaldaNorApi client.
     */
    public AACommonRealApi() {
        api = new GaldaNorApi();
    }
}
