/*
 * Names a parameter type, with its list of values and a version.
 */
package com.galdanor.serverapi.entities;

import java.util.List;

public final class VehicleParameterType {

    private long id;
    private String name;
    private List<VehicleParameterValue> values;
    private long version;
}
