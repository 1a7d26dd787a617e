package com.galdanor.serverapi;

/**
 * Real implementation with its own GaldaNorApi client.
 */
class SupportRealApi implements SupportApi {
    private final GaldaNorApi api = new GaldaNorApi();

}
