/*
 * Groups public and restricted firmware entries for three agent versions, each field read straight
 * from JSON.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public final class FirmwareList {
    private FirmwareForVersion autoAgentV1;
    private FirmwareForVersion autoAgentV2;
    private FirmwareForVersion autoAgentV3;

    public static final class FirmwareForVersion {
        /**
         * "public" is a Java keyword, so the JSON key is bound to publicFW through the annotation.
         */
        @SerializedName("public")
        private FirmwareInfo publicFW;
        @SerializedName("restricted")
        private FirmwareInfo restrictedFW;
    }
}
