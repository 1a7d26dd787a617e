/*
 * Lists subscription states, mapped from the camel-case JSON values onto the underscored
 * constants.
 */
package com.galdanor.serverapi.eld.entities.pridatra;

import com.google.gson.annotations.SerializedName;

public enum PridatraSubscriptionStatus {
    @SerializedName("NotActive")
    NOT_ACTIVE,
    @SerializedName("Active")
    ACTIVE,
    @SerializedName("Analytic")
    ANALYTIC
}
