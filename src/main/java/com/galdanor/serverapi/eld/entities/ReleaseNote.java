/*
 * Release note record with getters, plus a nested holder for a list of notes.
 */
package com.galdanor.serverapi.eld.entities;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNote {
    private long id;
    private String versionName;
    private String notes;
    private int sortOrder;

    public long getId() {
        return this.id;
    }

    public String getNotes() {
        return this.notes;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public static class ReleaseNotesList {
        /**
         * Starts as an empty ArrayList, so the getter returns a non-null list unless package code
         * replaces the field. The getter hands out this list itself, so a caller's changes reach
         * the holder.
         */
        List<ReleaseNote> releaseNotes = new ArrayList<>();

        public ReleaseNotesList() {
        }

        public List<ReleaseNote> getReleaseNotes() {
            return this.releaseNotes;
        }
    }
}
