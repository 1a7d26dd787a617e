/*
 * Flash operation kinds, each holding the lowercase string profile or firmware, returned by
 * getOperationType().
 */
package com.galdanor.deviceapi.entities;

public enum FlashType {
    PROFILE("profile"),
    FIRMWARE("firmware");

    private final String operationType;

    FlashType(String operationType) {
        this.operationType = operationType;
    }

    public final String getOperationType() {
        return operationType;
    }
}
