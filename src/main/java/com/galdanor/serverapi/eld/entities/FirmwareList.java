/*
 * Groups firmware entries by agent version, and each version splits into a public and a restricted
 * FirmwareInfo. Only autoAgentV2 has a getter.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

public class FirmwareList {

    private FirmwareForVersion autoAgentV1;
    private FirmwareForVersion autoAgentV2;

    public FirmwareForVersion getAutoAgentV2() {
        return autoAgentV2;
    }

    public static class FirmwareForVersion {

        /**
         * SerializedName maps the JSON key "public", which cannot be a Java field name because
         * public is a keyword.
         */
        @SerializedName("public")
        private FirmwareInfo publicFW;
        @SerializedName("restricted")
        private FirmwareInfo restrictedFW;

        public FirmwareInfo getPublicFW() {
            return publicFW;
        }

        public FirmwareInfo getRestrictedFW() {
            return restrictedFW;
        }
    }
}
