/*
 * Describes a technician record with contact details, notes, how its sharing link was made, a list
 * of vehicle parameters and a photo id. equals and hashCode cover all nine fields, so two records
 * match only when every field matches.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class Technician {

    private long id;
    private String name;
    private String email;
    private String notes;

    private String sharingAgentId;
    private String sharingVin;
    /**
     * Defaults to UNKNOWN. In JSON each type is keyed by a numeric string, so "3" reads as
     * AGENT_ID.
     */
    private LynkType sharingType = LynkType.UNKNOWN;
    private List<VehicleParameter> parameters;
    private Long photoId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Technician that = (Technician) o;
        return this.id == that.id &&
                Objects.equals(this.name, that.name) &&
                Objects.equals(this.email, that.email) &&
                Objects.equals(this.notes, that.notes) &&
                Objects.equals(this.sharingAgentId, that.sharingAgentId) &&
                Objects.equals(this.sharingVin, that.sharingVin) &&
                this.sharingType == that.sharingType &&
                Objects.equals(this.parameters, that.parameters) &&
                Objects.equals(this.photoId, that.photoId);
    }

    @Override
    public int hashCode() {
        // Built from the same nine fields equals compares, so equal technicians always hash alike.
        return Objects.hash(id, name, email, notes, sharingAgentId, sharingVin, sharingType,
                parameters, photoId);
    }

    /**
     * JSON codes "0" to "4" map onto these constants in declaration order.
     */
    public enum LynkType {
        @SerializedName("0")
        UNKNOWN,

        @SerializedName("1")
        MANUAL,

        @SerializedName("2")
        VIN,

        @SerializedName("3")
        AGENT_ID,

        @SerializedName("4")
        DEMO;
    }
}
