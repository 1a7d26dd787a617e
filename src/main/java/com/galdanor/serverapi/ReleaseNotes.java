/*
 * Non-instantiable holder of a private static ApiProvider built for ReleaseNoteApi.
 */
package com.galdanor.serverapi;

public final class ReleaseNotes {
    private static final ApiProvider<ReleaseNoteApi> PROVIDER = new ApiProvider<>(ReleaseNoteApi.class);
    private ReleaseNotes() {}
}
