/*
 * Holds one named detail of a vehicle, compared by both name and value.
 */
package com.galdanor.serverapi.entities;

public final class VehicleDetailValue {

    private String name;
    private String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleDetailValue that = (VehicleDetailValue) o;

        return (name != null ? name.equals(that.name) : that.name == null) && (value != null ? value.equals(that.value) : that.value == null);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash with null counted as 0. For name "a" and a null value: 31 * 97
        // + 0 = 3007.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
