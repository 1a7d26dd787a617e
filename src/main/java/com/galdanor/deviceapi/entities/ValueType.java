/*
 * Value kinds of a PID element, read from the JSON strings numeric and text.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

public enum ValueType {
    @SerializedName("numeric")
    NUMERIC,
    @SerializedName("text")
    TEXT
}
