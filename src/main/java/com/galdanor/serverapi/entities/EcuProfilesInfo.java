/*
 * Lists profile folders and the profile attachments placed in them, as read from the server.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class EcuProfilesInfo {
    /**
     * Starts as an immutable empty list, which remains when deserialization never sets the field.
     * Adding to that default list throws.
     */
    private List<Folder> folders = Collections.emptyList();

    private List<Attachment> attachments = Collections.emptyList();

    public static class Folder {
        private long id;
        /**
         * Boxed, so a missing parent stays null, while the primitive id defaults to 0.
         */
        private Long parentId;
        /**
         * JSON key "companyId" is bound to this field under a different name.
         */
        @SerializedName("companyId")
        private long technicianId;
        private String name;
    }

    public static class Attachment {
        private EcuProfile ecuProfile;
        /**
         * Boxed and nullable, so an attachment may carry no folder id; isNew stays false when
         * absent.
         */
        private Long folderId;
        private Long sharingDate;
        private boolean isNew;
    }
}
