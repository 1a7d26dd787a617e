/*
 * A Vehicle plus its connection action (default UNKNOWN), sharing requests and parameter metadata.
 */
package com.galdanor.serverapi.entities;

import java.util.List;

public final class VehicleConnectionResult extends Vehicle {

    private VehicleAction action = VehicleAction.UNKNOWN;

    private List<SharingRequest> sharingRequests;

    private List<VehicleParameterType> detailsMetadata;

}
