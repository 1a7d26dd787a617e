package com.galdanor.deviceapi.entities;

import f5.c_2;

/**
 * Diagnostic kinds; each constant's annotation and typeName must stay the same string.
 */
public enum DataDiagnosticType {
    @c_2("power")
    POWER("power"),

    @c_2("data_sync")
    DATA_SYNC("data_sync");

    private final String typeName;

    DataDiagnosticType(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return typeName;
    }
}
