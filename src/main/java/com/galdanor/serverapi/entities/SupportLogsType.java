/*
 * Names the kinds of support log report, such as failed firmware, DTC or ECU updates.
 */
package com.galdanor.serverapi.entities;

public enum SupportLogsType {
    FIRMWARE_UPDATE_FAILED,
    FIRMWARE_SECURITY_ERROR,
    SEND_INTERNAL_LOGS,
    DTC_UPDATE_FAILED,
    ECU_UPDATE_FAILED,
}
