/*
 * Real VehiclesApi implementation holding its own GaldaNorApi client per instance.
 */
package com.galdanor.serverapi;

import androidx.annotation.Keep;

import com.galdanor.serverapi.entities.Vehicle;

import java.util.List;

class VehiclesRealApi implements VehiclesApi {
    private final GaldaNorApi api = new GaldaNorApi();

    private static final class VehiclesResponse {
        @Keep
        private List<Vehicle> items;
    }

}
