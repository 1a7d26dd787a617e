/*
 * Non-instantiable holder of a private static ApiProvider built for SupportApi.
 */
package com.galdanor.serverapi;

public final class Support {
    private static final ApiProvider<SupportApi> PROVIDER = new ApiProvider<>(SupportApi.class);
    private Support() {
        // empty
    }
}
