/*
 * Groups firmware entries for two agent versions. For each version, a nested holder keeps a public
 * entry and a restricted entry, and every reference is exposed through getters.
 */
package com.galdanor.serverapi.eld.entities.firmware;

import com.google.gson.annotations.SerializedName;

public final class FirmwareList {
    private FirmwareForVersion autoAgentV2;
    private FirmwareForVersion autoAgentV3;

    public final FirmwareForVersion getAutoAgentV2() {
        return autoAgentV2;
    }

    public final FirmwareForVersion getAutoAgentV3() {
        return autoAgentV3;
    }
    public static final class FirmwareForVersion {
        /**
         * "public" is a Java keyword and cannot be a field name, so the JSON key is bound to
         * publicFW through this annotation. A missing key leaves the field null.
         */
        @SerializedName("public")
        private FirmwareInfo publicFW;
        @SerializedName("restricted")
        private FirmwareInfo restrictedFW;

        public final FirmwareInfo getPublicFW() {
            return publicFW;
        }

        public final FirmwareInfo getRestrictedFW() {
            return restrictedFW;
        }
    }
}
