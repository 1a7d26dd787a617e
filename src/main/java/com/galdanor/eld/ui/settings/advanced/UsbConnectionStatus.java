/*
 * Names the four USB connection states the settings view model publishes.
 */
package com.galdanor.eld.ui.settings.advanced;

public enum UsbConnectionStatus {
    NOT_ALLOWED,
    CONNECTED,
    NO_PERMISSION,
    DISCONNECTED
}
