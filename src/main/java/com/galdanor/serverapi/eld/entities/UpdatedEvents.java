package com.galdanor.serverapi.eld.entities;

import java.util.Collections;
import java.util.List;

public class UpdatedEvents {
    private List<String> errors;
    private List<EventData> events;

    /**
     * Error messages.
     */
    public List<String> getErrors() {
        // Never returns null; an absent field yields an immutable empty list.
        return errors != null ? errors : Collections.emptyList();
    }

    /**
     * @return non-null list of the EventData.
     */
    public List<EventData> getEvents() {
        // Same null handling as getErrors; the returned empty list cannot be modified.
        return events != null ? events : Collections.emptyList();
    }

    /**
     * Data for each updated Event
     */
    public static class EventData {
        /**
         * Event UUID
         */
        private String uuid;

        /**
         * Event WebId
         */
        private Long webId;

        /**
         * @return the event UUID.
         */
        public String getUuid() {
            return uuid;
        }

        /**
         * @return Web ID for the event.
         */
        public Long getWebId() {
            return webId;
        }
    }
}
