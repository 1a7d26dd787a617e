/*
 * Static helper that turns a stored credential entity into PridatraParameters made of credentials,
 * vehicle, driver and reseller parts; map is the public entry and delegates to convert.
 */
package com.galdanor.eld.state.pridatra;

import app.pridatra.model.PridatraCredentialEntity;
import app.pridatra.PridatraParameters;

/**
 * Builds Pridatra parameters from stored credentials.
 */
public final class PridatraMapper {

    public static final PridatraParameters map(PridatraCredentialEntity credentials) {
        return convert(credentials);
    }

    /**
     * Vehicle and driver ids are each combined with getIdSuffix using +, while the credential and
     * reseller fields pass through unchanged.
     */
    private static final PridatraParameters convert(PridatraCredentialEntity credentials) {
        return new PridatraParameters(
                new PridatraParameters.Credentials(credentials.getCredentialId(), credentials.getCredentialToken()),
                new PridatraParameters.Vehicle(credentials.getEldVehicleId() + credentials.getIdSuffix()),
                new PridatraParameters.Driver(credentials.getDriverId() + credentials.getIdSuffix()),
                new PridatraParameters.Reseller(credentials.getResellerId())
        );
    }

}
