/*
 * Holds a vehicle's make, model, transmission, year and engine as strings, plus ECM and TCM part
 * numbers and a TCM serial number. Two instances are equal only when all eight fields match, with
 * null matching null. hashCode uses the same eight fields, so equal objects hash alike.
 */
package com.galdanor.serverapi.entities;

import java.util.Objects;

public final class VehicleData {

    private String make;
    private String model;
    private String transmission;
    private String year;
    private String engine;

    private String ecmPn;
    private String tcmPn;
    private String tcmSn;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleData that = (VehicleData) o;
        return Objects.equals(this.make, that.make) &&
                Objects.equals(this.model, that.model) &&
                Objects.equals(this.transmission, that.transmission) &&
                Objects.equals(this.year, that.year) &&
                Objects.equals(this.engine, that.engine) &&
                Objects.equals(this.ecmPn, that.ecmPn) &&
                Objects.equals(this.tcmPn, that.tcmPn) &&
                Objects.equals(this.tcmSn, that.tcmSn);
    }

    @Override
    public int hashCode() {
        return Objects.hash(make, model, transmission, year, engine, ecmPn, tcmPn, tcmSn);
    }
}
