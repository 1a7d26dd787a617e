/*
 * Countries as JSON strings: Gson reads and writes USA, Canada and Mexico through SerializedName
 * rather than the constant names.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Country {
    @SerializedName("USA")
    USA,
    @SerializedName("Canada")
    CANADA,
    @SerializedName("Mexico")
    MEXICO;

    private static final EnumEntries<Country> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
