/*
 * Describes one firmware file offered for download, built from a server FirmwareInfo plus the
 * caller's agent id, restriction flag and owner id. The version string is also kept as a parsed
 * number for comparisons. The file name and downloaded flag start empty and are filled in later
 * through setFileName and setDownloaded as the download progresses.
 */
package com.galdanor.eld.state.firmwareupdate;

import androidx.annotation.Keep;

import com.galdanor.serverapi.eld.entities.FirmwareInfo;

import checks.Checks;

@Keep
public class FirmwareFileInfo {
    private String autoAgentId;
    private final String version;
    private final Long versionNumber;
    private final Long id;
    private final String key;
    private final Long ownerId;
    private boolean isRestricted;
    private String fileName;
    private boolean isDownloaded;

    public FirmwareFileInfo(FirmwareInfo firmwareInfo, String autoAgentId, boolean isRestricted, Long ownerId) {
        version = firmwareInfo.getVersionNumber();
        id = firmwareInfo.getId();
        key = firmwareInfo.getKey();
        // A non-numeric version such as "1.2" makes parseLong throw NumberFormatException; "12"
        // gives 12.
        versionNumber = Long.parseLong(version);

        // Firmware flagged as delivered by email keeps no auto agent id; it is stored as null.
        this.autoAgentId = firmwareInfo.isByEmail() ? null: autoAgentId;
        this.isRestricted = isRestricted;
        // No file exists yet: the name stays null and the downloaded flag false until set later.
        this.fileName = null;
        this.isDownloaded = false;
        this.ownerId = ownerId;

        // These run after every field is assigned, so all four values, including the parsed
        // number, are checked together.
        Checks.checkNotNull("Version shouldn't be null", version);
        Checks.checkNotNull("Id shouldn't be null", id);
        Checks.checkNotNull("Firmware key shouldn't be null", key);
        Checks.checkNotNull("Version number shouldn't be null", versionNumber);
    }

    public String getAutoAgentId() {
        return autoAgentId;
    }
    public String getFileName() {
        return fileName;
    }
    public String getFirmwareVersion() {
        return version;
    }
    public Long getFirmwareVersionNumber() {
        return versionNumber;
    }
    public Long getId() {
        return id;
    }
    public String getKey() {
        return key;
    }
    public Long getOwnerId() {
        return ownerId;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }
    public boolean isRestricted() {
        return isRestricted;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
    /**
     * Package-private, so only code in the firmwareupdate package can record the downloaded file's
     * name.
     */
    void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
