package com.galdanor.serverapi;

/**
 * Implementation used in REAL mode, backed by GaldaNorApi.
 */
class CanCommandsRealApi implements CanCommandsApi {
    private final GaldaNorApi api = new GaldaNorApi();


}
