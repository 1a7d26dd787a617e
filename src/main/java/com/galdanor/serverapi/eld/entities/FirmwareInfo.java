/*
 * Holds one firmware entry as read from the server: id, key, version strings, notes and two flags.
 * Only id, key, versionNumber and the flags have getters.
 */
package com.galdanor.serverapi.eld.entities;

public class FirmwareInfo {

    private Long id;
    private String key;
    private String version;
    private String versionNumber;
    private String notes;
    /**
     * The two flags are read through isByEmail and isByAgentId.
     */
    private boolean byEmail;
    private boolean byAgentId;

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public boolean isByAgentId() {
        return byAgentId;
    }

    public boolean isByEmail() {
        return byEmail;
    }
}
