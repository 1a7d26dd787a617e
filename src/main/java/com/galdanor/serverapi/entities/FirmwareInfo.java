/*
 * Holds one firmware entry: id, key, version strings, release notes, targeting flags and private
 * comments.
 */
package com.galdanor.serverapi.entities;

public class FirmwareInfo {
    private Long id;
    private String key;
    private String version;
    private String versionNumber;
    private String releaseNotes;
    private boolean byAgentId;
    private boolean byEmail;
    private String privateComments;
}
