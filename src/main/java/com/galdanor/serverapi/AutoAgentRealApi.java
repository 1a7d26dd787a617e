package com.galdanor.serverapi;

/**
 * Implementation used in REAL mode, backed by GaldaNorApi.
 */
class AutoAgentRealApi implements AutoAgentApi {
    private static class AutoLynks {
        int totalCount;
    }

    private final GaldaNorApi api = new GaldaNorApi();


}
