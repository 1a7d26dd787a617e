/*
 * Holds a vehicle's identifiers and data, plus a list of connections, each pairing an agent id
 * with a timestamp.
 */
package com.galdanor.serverapi.entities;

import java.util.List;

public final class VehicleConnectionInfo {

    private String vin;
    private String ecuNumber;
    private String calId;
    private VehicleData vehicleData;
    private List<Connection> connectionsList;

    public static final class Connection {

        private String agentId;
        private long timestamp;

    }
}
