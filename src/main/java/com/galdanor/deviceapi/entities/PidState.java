/*
 * PID reading states mapped from the two-letter JSON codes NR, ER and UN.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

public enum PidState {
    @SerializedName("NR")
    NORMAL,
    @SerializedName("ER")
    ERROR,
    @SerializedName("UN")
    UNKNOWN
}
