/*
 * Non-instantiable holder of a private static ApiProvider built for VehiclesApi.
 */
package com.galdanor.serverapi;

public final class Vehicles {
    private static final ApiProvider<VehiclesApi> PROVIDER = new ApiProvider<>(VehiclesApi.class);
    private Vehicles() {}
}
