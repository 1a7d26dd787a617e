/*
 * Result of the VIN lookup, holding the tractor id and the VIN. No constructor or setter assigns
 * them, so they hold what deserialization fills in, or else null.
 */
package com.galdanor.serverapi.eld.entities;

public final class VehiclePrefillData {

    private String tracktorId;
    private String vin;

    public String getTracktorId() {
        return tracktorId;
    }

    public String getVin() {
        return vin;
    }
}
