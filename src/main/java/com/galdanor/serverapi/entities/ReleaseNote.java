/*
 * Holds a release note entry with its text, sort order and version name, plus a wrapper for a list
 * of such notes.
 */
package com.galdanor.serverapi.entities;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNote {
    private long id;
    private String notes;
    private int sortOrder;
    private String versionName;

    /**
     * Wrapper whose package-private list starts as an empty mutable ArrayList, so an absent key
     * leaves an empty list rather than null.
     */
    public static class ReleaseNotesList {
        //Includes list of Release Notes
        List<ReleaseNote> releaseNotes = new ArrayList<>();
    }
}
