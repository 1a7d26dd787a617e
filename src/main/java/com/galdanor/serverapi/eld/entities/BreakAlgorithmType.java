/*
 * Three constants with Gson names taken from SerializedName. Each constant also carries the same
 * text in its type field.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BreakAlgorithmType {
    @SerializedName("None")
    NONE("None"),
    @SerializedName("ByDriving")
    BY_DRIVING("ByDriving"),
    @SerializedName("ByOnDuty")
    BY_ON_DUTY("ByOnDuty");

    /**
     * Kotlin EnumEntries view of the constants, built once from values() in declaration order.
     */
    private static final EnumEntries<BreakAlgorithmType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    private BreakAlgorithmType(String type) {
        this.type = type;
    }
}
