package com.galdanor.serverapi;

/**
 * Each instance builds its own GaldaNorApi client, so none is shared with the other real API
 * classes.
 */
class DatalogsRealApi implements DatalogsApi {
    private final GaldaNorApi api = new GaldaNorApi();
}
