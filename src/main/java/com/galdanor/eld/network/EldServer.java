/*
 * Gathers the server's API groups behind one interface, each returned by its own getter, together
 * with the base URL and a ServerAuthSession. Operation state is written with setOperationState and
 * observed through the StateFlow from getOperationStateFlow. Its values are the four
 * NetworkOperationState constants, from ONLINE to OFFLINE.
 */
package com.galdanor.eld.network;

import kotlinx.coroutines.flow.StateFlow;

import server.ServerAuthSession;

/**
 * Main interface of Eld Server
 */
public interface EldServer {
    ServerAuthSession getSettingsProvider();

    AuthApi getAuthApi();

    CertificateApi getCertificateApi();

    ConnectionApi getConnectionApi();

    DriverApi getDriverApi();

    DutyApi getDutyApi();

    EventApi getEventApi();

    FileApi getFileApi();

    LogApi getLogApi();

    MessageApi getMessageApi();

    FleetApi getFleetApi();

    RouteApi getRouteApi();

    VehicleApi getVehicleApi();

    DvirApi getDvirApi();

    FmcsaApi getFmcsaApi();

    void setOperationState(NetworkOperationState operationState);

    FirmwareApi getFirmwareApi();

    TelematicsApi getTelematicsApi();

    String getBaseUrl();

    StateFlow<NetworkOperationState> getOperationStateFlow();

    HosApi getHosApi();

    enum NetworkOperationState {
        ONLINE,
        MAINTENANCE,
        UPDATE_REQUIRED,
        OFFLINE
    }
}
