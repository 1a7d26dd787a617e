package com.galdanor.serverapi.entities;

import f5.c_2;

/**
 * Holds the support addresses for the two roles; either getter may return null if the field was
 * absent.
 */
public final class SupportEmails {

    @c_2("fleetManagerSupportEmail")
    private String fleetManagerSupportEmail;

    @c_2("technicianSupportEmail")
    private String technicianSupportEmail;

    public final String getFleetManagerSupportEmail() {
        return fleetManagerSupportEmail;
    }

    public final String getTechnicianSupportEmail() {
        return technicianSupportEmail;
    }
}
