package com.galdanor.serverapi.entities.pidconfiguration;

/**
 * A vehicle's PID configuration as the mock server keys it by vehicle id.
 */
public final class PidConfiguration {
}
