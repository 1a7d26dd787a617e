package com.galdanor.serverapi.eld.entities.pridatra;

import serialization.JsonName;

/**
 * JsonName values are the exact wire strings; renaming constants is safe, changing the annotations
 * is not.
 */
public enum PridatraSubscriptionStatus {
    @JsonName("NotActive")
    NOT_ACTIVE,
    @JsonName("Active")
    ACTIVE,
    @JsonName("Analytic")
    ANALYTIC
}
