/*
 * Non-instantiable holder of a private static ApiProvider built for EcuProfilesApi.
 */
package com.galdanor.serverapi;

public final class EcuProfiles {
    private static final ApiProvider<EcuProfilesApi> PROVIDER = new ApiProvider<>(EcuProfilesApi.class);
    private EcuProfiles() {}
}
