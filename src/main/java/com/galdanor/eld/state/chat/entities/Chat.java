/*
 * Holds one chat as read from JSON: the driver and fleet-manager parties, an id, message counters
 * and the last message. JsonName maps the eldDriver and eldFleetManager keys onto shorter field
 * names. Only some fields have getters; the counters and most party details have no accessor here.
 */
package com.galdanor.eld.state.chat.entities;

import json.JsonName;

public final class Chat {

    @JsonName("eldDriver") private EldDriver driver;
    @JsonName("eldFleetManager") private EldFleetManager fleetManager;
    private Long id;
    private Long incomingCount;
    private Message lastMessage;
    private Long readCount;
    private Long unreadCount;

    public Long getId() {
        return id;
    }

    public EldFleetManager getFleetManager() {
        return fleetManager;
    }

    public EldDriver getDriver() {
        return driver;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public static final class EldFleetManager {
        private String email;
        private Long id;
        private String name;
        private String version;

        public String getEmail() {
            return email;
        }

        /**
         * Unboxes the Long field, so a fleet manager whose id is null makes this getter throw
         * NullPointerException.
         */
        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static final class EldDriver {
        private String email;
        private String firstName;
        private Long id;
        private String lastName;
        private String name;
        private Long profileId;

        /**
         * Only the profile id is exposed; the driver's names and email have no getter.
         */
        public Long getProfileId() {
            return profileId;
        }
    }
}
