package com.galdanor.serverapi;

/**
 * Real implementation that talks to the server through its own GaldaNorApi client.
 */
final class FeaturesRealApi implements FeaturesApi {
    private final GaldaNorApi api = new GaldaNorApi();
}
