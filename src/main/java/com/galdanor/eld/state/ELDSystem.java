/*
 * Builds a list of problem flags explaining why the device connection, vehicle, subscription or
 * location setup is not ready. It reads the current snapshots from the agent controller, log
 * state, driver manager, location service and subscription manager. collectProblems is a stateless
 * static pass in which each check adds at most one flag. The checks run in a fixed order, so the
 * list order follows them. An empty list means no check found a problem.
 */
package com.galdanor.eld.state;

import subscription.SubscriptionManager;

import com.galdanor.deviceapi.entities.VehicleStatus;
import com.galdanor.eld.state.location.ReactiveLocationService;

import java.util.ArrayList;
import java.util.List;

public final class ELDSystem {

    /**
     * Flags returned by collectProblems. Each constant is added by exactly one branch of that
     * method.
     */
    public enum Problem {
        NO_CONNECTION,
        UNKNOWN_VEHICLE,
        UPDATE_REQUIRED_APPLICATION,
        UPDATE_REQUIRED_FIRMWARE,
        UPDATE_LOG_DETAILS_REQUIRED,
        CONNECTION_SLAVE,
        UNSUPPORTED_DEVICE,
        NO_LOCATION_SERVICE,
        NO_LOCATION_PERMISSION,
        OTHER_THAN_GPS_LOCATION_SERVICE,
        VEHICLE_CONNECTING,
        VEHICLE_NOT_SUPPORTED,
        SUBSCRIPTION_NOT_ACTIVE,
        USB_NO_PERMISSION,
        USB_REMOTE_SERVICE_UNSUPPORTED,
        USB_REMOTE_SERVICE_OUTDATED,
        MALFORMED_VEHICLE_DATA,
    }

    public static List<Problem> collectProblems(EldState eldState,
                                                AutoAgentController autoAgentController,
                                                DriverManager driverManager,
                                                ReactiveLocationService locationServiceProvider,
                                                SubscriptionManager subscriptionState) {
        List<Problem> problems = new ArrayList<>();

        // Each subject's current value is read once, so all checks work from the same snapshot.
        // The vehicle value is unwrapped one level further, and isVinMismatch tolerates a null
        // result.
        AutoAgentController.ConnectionSnapshot connectionSnapshot = autoAgentController.getConnectionStateSubject().getValue();
        AutoAgentController.VehicleSnapshot vehicleSnapshot = autoAgentController.getVehicleDataSubject().getValue().getValue();
        AutoAgentController.ProtocolState protocolState = autoAgentController.getProtocolState();
        AutoAgentController.VehicleConnectionState vehicleConnectionState = autoAgentController.getVehicleConnectionState();

        EldState.LogInformation logInformation = eldState.getLogInformation();

        // Any state other than CONNECTED adds exactly one connection flag here, except
        // CONNECTED_INVALID_PROTOCOL with NO_NEED_UPDATE, which adds none.
        if (connectionSnapshot.getState() != AutoAgentController.State.CONNECTED) {
            switch (connectionSnapshot.getState()) {
                case CONNECTED_INVALID_PROTOCOL:
                    // NEED_UPDATE_APP asks for an application update, NO_NEED_UPDATE adds nothing,
                    // and every other protocol state is treated as needing a firmware update.
                    switch (protocolState) {
                        case NEED_UPDATE_APP:
                            problems.add(Problem.UPDATE_REQUIRED_APPLICATION);
                            break;
                        case NO_NEED_UPDATE:
                            // do nothing
                            break;
                        default:
                            problems.add(Problem.UPDATE_REQUIRED_FIRMWARE);
                            break;
                    }
                    break;
                case CONNECTED_SLAVE:
                    problems.add(Problem.CONNECTION_SLAVE);
                    break;
                case UNSUPPORTED_DEVICE:
                    problems.add(Problem.UNSUPPORTED_DEVICE);
                    break;
                case ERROR_USB_NO_PERMISSION:
                    problems.add(Problem.USB_NO_PERMISSION);
                    break;
                case ERROR_USB_REMOTE_SERVICE_OUTDATED:
                    problems.add(Problem.USB_REMOTE_SERVICE_OUTDATED);
                    break;
                case ERROR_USB_REMOTE_SERVICE_UNSUPPORTED:
                    problems.add(Problem.USB_REMOTE_SERVICE_UNSUPPORTED);
                    break;
                default:
                    // For the remaining states, MALFORMED_VEHICLE_DATA replaces NO_CONNECTION when
                    // the vehicle link reported malformed data.
                    if (vehicleConnectionState == AutoAgentController.VehicleConnectionState.MALFORMED_DATA) {
                        problems.add(Problem.MALFORMED_VEHICLE_DATA);
                    } else {
                        problems.add(Problem.NO_CONNECTION);
                    }
                    break;
            }
        }

        // Checked in every connection state, so UNKNOWN_VEHICLE can appear alongside
        // NO_CONNECTION. Missing car info and any vehicle status other than NORMAL both trigger
        // it.
        if (connectionSnapshot.getCarInfo() == null || connectionSnapshot.getCarInfo().getVehicleStatus() != VehicleStatus.NORMAL) {
            problems.add(Problem.UNKNOWN_VEHICLE);
        }

        // Vehicle link flags apply only when the device is fully CONNECTED. NOT_CONNECTED and
        // CONNECTING both report VEHICLE_CONNECTING, and other link states add nothing.
        if (connectionSnapshot.getState() == AutoAgentController.State.CONNECTED) {
            switch (vehicleConnectionState) {
                case NOT_CONNECTED:
                case CONNECTING:
                    problems.add(Problem.VEHICLE_CONNECTING);
                    break;
                case NOT_SUPPORTED:
                    problems.add(Problem.VEHICLE_NOT_SUPPORTED);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        // True for the three states in which the device is reachable. A subscription problem is
        // reported only in those states.
        boolean anySubscriptionTagFound =
                connectionSnapshot.getState() == AutoAgentController.State.CONNECTED
                        || connectionSnapshot.getState() == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL
                        || connectionSnapshot.getState() == AutoAgentController.State.CONNECTED_SLAVE;
        // A driver must be present as well, so an inactive subscription with no drivers is not
        // reported.
        if (anySubscriptionTagFound && !subscriptionState.isSubscriptionActive() && !driverManager.getDrivers().isEmpty()) {
            problems.add(Problem.SUBSCRIPTION_NOT_ACTIVE);
        }

        // Also requires at least one driver. For example, a vehicle VIN paired with a null log VIN
        // counts as a mismatch, while a null vehicle VIN never does.
        if (isVinMismatch(vehicleSnapshot, logInformation) && !driverManager.getDrivers().isEmpty()) {
            problems.add(Problem.UPDATE_LOG_DETAILS_REQUIRED);
        }
        // Permission and GPS provider state are checked independently, so NO_LOCATION_PERMISSION
        // can appear together with a GPS flag.
        if (!locationServiceProvider.hasPermission(true)) {
            problems.add(Problem.NO_LOCATION_PERMISSION);
        }
        // GPS_REQUIRED and NO_SERVICE each add one flag, and any other provider state adds none.
        switch (locationServiceProvider.getGpsState().getGpsProviderState()) {
            case GPS_REQUIRED: {
                problems.add(Problem.OTHER_THAN_GPS_LOCATION_SERVICE);
                break;
            }
            case NO_SERVICE: {
                problems.add(Problem.NO_LOCATION_SERVICE);
                break;
            }
            default:
                break;
        }

        return problems;
    }

    /**
     * A mismatch occurs only when the vehicle reports a VIN different from the log's. equals is
     * called on the vehicle VIN, so a null log VIN does not throw and counts as different.
     */
    private static boolean isVinMismatch(AutoAgentController.VehicleSnapshot vehicleInformation, EldState.LogInformation logInformation) {
        String vehicleVin = vehicleInformation != null ? vehicleInformation.getVin() : null;
        String logVin = logInformation.getVin();
        return (vehicleVin != null) && !vehicleVin.equals(logVin);
    }
}
