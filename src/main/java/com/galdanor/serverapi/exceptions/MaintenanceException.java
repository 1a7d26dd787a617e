package com.galdanor.serverapi.exceptions;

/**
 * The server is in maintenance mode (error maintenance_mode).
 */
public class MaintenanceException extends ApiException {

    public MaintenanceException(Throwable cause) {
        super(cause);
    }
}
