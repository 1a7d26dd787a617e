/*
 * Subscription state as the JSON strings Active and NotActive, mapped to the constants by Gson
 * through SerializedName.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EldSubscriptionStatus {
    @SerializedName("Active")
    ACTIVE,
    @SerializedName("NotActive")
    NOT_ACTIVE;

    private static final EnumEntries<EldSubscriptionStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
