/*
 * Non-instantiable holder of a private static ApiProvider built for FeaturesApi.
 */
package com.galdanor.serverapi;

public final class Features {
    private static final ApiProvider<FeaturesApi> PROVIDER = new ApiProvider<>(FeaturesApi.class);
    private Features() {}
}
