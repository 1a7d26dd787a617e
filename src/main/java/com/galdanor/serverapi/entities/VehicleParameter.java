/*
 * Holds one vehicle parameter as a name and value pair of strings.
 */
package com.galdanor.serverapi.entities;

public final class VehicleParameter {

    private String name;
    private String value;
}
