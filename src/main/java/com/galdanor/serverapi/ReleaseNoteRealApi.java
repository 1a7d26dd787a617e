/*
 * Real ReleaseNoteApi implementation whose every instance creates its own GaldaNorApi client.
 */
package com.galdanor.serverapi;

public class ReleaseNoteRealApi implements ReleaseNoteApi {
    private final GaldaNorApi api = new GaldaNorApi();
}
