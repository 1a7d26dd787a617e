/*
 * Checked exception with no message or cause that extends Exception directly, not
 * AutoAgentException.
 */
package com.galdanor.deviceapi;

public final class DeviceNotConnectedException extends Exception {
}
