/*
 * Diagnostic data types whose Gson names and getTypeName() strings share one lowercase spelling,
 * power or data_sync, so JSON and code agree.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

public enum DataDiagnosticType {
    @SerializedName("power")
    POWER("power"),

    @SerializedName("data_sync")
    DATA_SYNC("data_sync");

    private final String typeName;

    DataDiagnosticType(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return typeName;
    }
}
