/*
 * Holds a recovery token with its approval status and the vehicle and ECU identifiers it covers.
 * Status values come from lowercase JSON strings through the nested enum. Two tokens are equal
 * only when all nine fields match, and the hash covers the same nine fields in the same order.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RecoveryToken {
    /**
     * Status can be created, pending, approved or declined, each bound to its lowercase wire
     * value.
     */
    public enum Status {
        @SerializedName("created")   CREATED,
        @SerializedName("pending")   PENDING,
        @SerializedName("approved")  APPROVED,
        @SerializedName("declined")  DECLINED
    }

    private Status status;
    private String recoveryToken;
    private String vin;
    private String ecuNumber;
    private String ecmPn;
    private String tcmSn;
    private String tcmPn;
    private String name;
    private String calId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares runtime classes, not instanceof. A subclass instance is never equal to a plain
        // RecoveryToken, which keeps equals symmetric because the class is not final.
        if (o == null || getClass() != o.getClass()) return false;
        RecoveryToken that = (RecoveryToken) o;
        // Enum constants are singletons, so comparing references is correct and handles null
        // status on either side.
        if (status != that.status) return false;
        if (!Objects.equals(recoveryToken, that.recoveryToken)) return false;
        if (!Objects.equals(vin, that.vin)) return false;
        if (!Objects.equals(ecuNumber, that.ecuNumber)) return false;
        if (!Objects.equals(ecmPn, that.ecmPn)) return false;
        if (!Objects.equals(tcmSn, that.tcmSn)) return false;
        if (!Objects.equals(tcmPn, that.tcmPn)) return false;
        if (!Objects.equals(name, that.name)) return false;
        return Objects.equals(calId, that.calId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal tokens always share a hash code.
        return Objects.hash(status, recoveryToken, vin, ecuNumber, ecmPn, tcmSn, tcmPn, name, calId);
    }
}
