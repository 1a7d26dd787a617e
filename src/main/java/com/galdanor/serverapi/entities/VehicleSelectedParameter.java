/*
 * Pairs a parameter id with a chosen value id. Either one may be null.
 */
package com.galdanor.serverapi.entities;

public class VehicleSelectedParameter {

    private Long parameterId;
    private Long valueId;
}
