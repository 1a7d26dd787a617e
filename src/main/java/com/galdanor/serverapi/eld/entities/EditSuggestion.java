/*
 * Edit suggestion record with getters over its fields. It also nests a driver target enum and
 * EventEdition, which names one changed event by uuid and edit type.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditSuggestion {

    private Long id;
    private Long creationDateTime;
    private String creatorName;
    private String creatorEldUserId;
    private Long firstDriverId;
    /**
     * Boxed Boolean, so null is a third state apart from true and false. Unboxing an unset value
     * throws NullPointerException, and the same holds for the second driver's flag.
     */
    private Boolean isFirstDriverAccepted;
    private Long secondDriverId;
    private Boolean isSecondDriverAccepted;
    private Long companyId;
    private List<EventEdition> eventEdits;
    private List<Long> logWebIds;

    public Long getCompanyId() {
        return companyId;
    }

    public Long getCreationDateTime() {
        return creationDateTime;
    }

    public String getCreatorEldUserId() {
        return creatorEldUserId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Returns the stored list itself, which may be null. Changes made through it change this
     * object.
     */
    public List<EventEdition> getEventEdits() {
        return eventEdits;
    }

    public Boolean isFirstDriverAccepted() {
        return isFirstDriverAccepted;
    }

    public Long getFirstDriverId() {
        return firstDriverId;
    }

    public Long getId() {
        return id;
    }

    public List<Long> getLogWebIds() {
        return logWebIds;
    }

    public Boolean isSecondDriverAccepted() {
        return isSecondDriverAccepted;
    }

    public Long getSecondDriverId() {
        return secondDriverId;
    }

    /**
     * Gson maps the strings CoDriver and UnidentifiedDriver to these constants through
     * SerializedName.
     */
    public enum TargetDriverType {
        @SerializedName("CoDriver")
        CO_DRIVER,

        @SerializedName("UnidentifiedDriver")
        UNIDENTIFIED_DRIVER
    }

    public static class EventEdition {
        private EventEditionType editType;
        private String uuid;

        public EventEditionType getEditType() {
            return editType;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Four edit kinds keyed by their JSON names. Gson reads a string that matches none of them
         * as null rather than failing.
         */
        public enum EventEditionType {
            @SerializedName("Added")
            ADDED,
            @SerializedName("Edited")
            EDITED,
            @SerializedName("Deleted")
            DELETED,
            @SerializedName("DeletedOnEdit")
            DELETED_ON_EDIT,
        }
    }
}
