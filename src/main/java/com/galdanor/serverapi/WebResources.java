/*
 * Non-instantiable holder of a private static ApiProvider built for WebResourcesApi.
 */
package com.galdanor.serverapi;

public final class WebResources {
    private static final ApiProvider<WebResourcesApi> PROVIDER = new ApiProvider<>(WebResourcesApi.class);

    private WebResources() {}
}
