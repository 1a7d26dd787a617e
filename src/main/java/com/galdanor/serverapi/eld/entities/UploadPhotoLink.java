/*
 * Holds one upload link string returned by the server.
 */
package com.galdanor.serverapi.eld.entities;

public final class UploadPhotoLink {
    private String sasLink;

    public final String getSasLink() {
        return sasLink;
    }
}
