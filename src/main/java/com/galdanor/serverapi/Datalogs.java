/*
 * Holds a provider that picks the mock or real DatalogsApi implementation.
 */
package com.galdanor.serverapi;

public final class Datalogs {
    private Datalogs() {
        // Utility class
    }

    private static final ApiProvider<DatalogsApi> PROVIDER = new ApiProvider<>(DatalogsApi.class);


}
