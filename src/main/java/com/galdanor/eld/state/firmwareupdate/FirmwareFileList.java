/*
 * Holds at most one restricted and one public firmware description; both start null and are filled
 * through setters.
 */
package com.galdanor.eld.state.firmwareupdate;

import androidx.annotation.Keep;

@Keep
public class FirmwareFileList {
    private FirmwareFileInfo restrictedFW;
    private FirmwareFileInfo publicFW;

    public FirmwareFileList() {}

    public FirmwareFileInfo getPublicFw() {
        return publicFW;
    }
    public FirmwareFileInfo getRestrictedFw() {
        return restrictedFW;
    }

    public void setPublicFw(FirmwareFileInfo publicFw) {
        this.publicFW = publicFw;
    }
    public void setRestrictedFw(FirmwareFileInfo restrictedFw) {
        this.restrictedFW = restrictedFw;
    }
}
