/*
 * Holds two support email addresses, one for fleet managers and one for technicians, read from
 * JSON keys that match the field names.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public final class SupportEmails {

    @SerializedName("fleetManagerSupportEmail")
    private String fleetManagerSupportEmail;

    @SerializedName("technicianSupportEmail")
    private String technicianSupportEmail;

    public final String getFleetManagerSupportEmail() {
        return fleetManagerSupportEmail;
    }

    public final String getTechnicianSupportEmail() {
        return technicianSupportEmail;
    }
}
