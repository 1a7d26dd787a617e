/*
 * Holds a vehicle's detail values with a timestamp and the version of the last invalid ECU file.
 */
package com.galdanor.serverapi.entities;

import java.util.List;
import java.util.Objects;

public class VehicleDetails {

    private long ts;
    private long lastInvalidECUFileVersion;
    private List<VehicleDetailValue> parameters;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleDetails that = (VehicleDetails) o;
        // List.equals compares position by position, so the same parameters in another order are
        // not equal.
        return ts == that.ts &&
                lastInvalidECUFileVersion == that.lastInvalidECUFileVersion &&
                Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ts, lastInvalidECUFileVersion, parameters);
    }
}
