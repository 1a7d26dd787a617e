/*
 * Holds one value of a parameter type with its id and version.
 */
package com.galdanor.serverapi.entities;

public final class VehicleParameterValue {

    private long id;
    private String value;
    private long version;

}
