/*
 * Models time zone data whose offset entries carry daylight-saving transition dates, plus a Gson
 * deserializer that reads those dates as UTC. TimezonesData wraps a list of TimezoneData, and each
 * TimezoneData holds its country, names, terminal id and a list of TimezoneOffset.
 * OffsetDeserializer turns each offset's JSON into a TimezoneOffset through a private Gson
 * instance that has a Date adapter registered. That adapter reads timestamp strings with no zone
 * suffix as UTC instants. The offset getters hand transition dates back as epoch milliseconds,
 * with 0 standing for an absent date.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class TimezonesData {
    private List<TimezoneData> timeZones;

    public List<TimezoneData> getTimeZones() {
        return timeZones;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TimezonesData.
     */
    public class TimezoneData {
        private String description;
        private String nameUnix;
        /**
         * Name as in MS Windows
         */
        private String nameMicrosoft;

        private Country country;

        private long terminalTimeZoneId;

        /**
         * Left null when the JSON has no such key, since the getter returns the field as is.
         */
        private List<TimezoneOffset> timeZoneOffsets;

        public Country getCountry() {
            return country;
        }

        public String getDescription() {
            return description;
        }

        public String getNameUnix() {
            return nameUnix;
        }

        public long getTerminalTimeZoneId() {
            return terminalTimeZoneId;
        }

        public List<TimezoneOffset> getTimeZoneOffsets() {
            return timeZoneOffsets;
        }

    }

    /**
     * One offset period: standard and daylight offsets in whole minutes, with optional start and
     * end dates for the daylight transition.
     */
    public class TimezoneOffset {
        private long id;
        private Date daylightTransitionEnd;
        private Date daylightTransitionStart;
        private int daylightOffsetTotalMinutes;
        private int standardOffsetTotalMinutes;

        public int getDaylightOffsetTotalMinutes() {
            return daylightOffsetTotalMinutes;
        }

        /**
         * When the date is null this returns 0, so callers can treat 0 as no transition.
         */
        public long getDaylightTransitionEnd() {
            return daylightTransitionEnd != null ? daylightTransitionEnd.getTime() : 0L;
        }

        public long getDaylightTransitionStart() {
            // Uses the same null-to-0 mapping as the end getter, so a date parsed as exactly the
            // epoch also gives 0 and cannot be told apart from a missing date.
            return daylightTransitionStart != null ? daylightTransitionStart.getTime() : 0L;
        }

        public long getId() {
            return id;
        }

        public int getStandardOffsetTotalMinutes() {
            return standardOffsetTotalMinutes;
        }

    }

    /**
     * Reads one TimezoneOffset, using its own Gson so that Date fields go through the UTC adapter.
     */
    public static class OffsetDeserializer implements JsonDeserializer<TimezoneOffset> {
        private class UTCDateAdapter implements JsonDeserializer<Date> {
            /**
             * The pattern requires milliseconds and has no zone part, so input missing the ".SSS"
             * part fails to parse.
             */
            private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

            private final DateFormat dateFormat;

            UTCDateAdapter() {
                dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                // Without this line the formatter would use the JVM default zone, and the same
                // string would map to a different instant on each host.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }

            /**
             * Synchronized because SimpleDateFormat keeps mutable state and this single formatter
             * is shared by every call made through the owning deserializer's Gson.
             */
            @Override
            public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext jdc) {
                try {
                    return dateFormat.parse(json.getAsString());
                } catch (ParseException pe) {
                    // Wraps the parse failure so Gson reports it as its own JSON error.
                    throw new JsonParseException(pe);
                }
            }
        }

        /**
         * Built once per deserializer instance and reused for every offset it reads.
         */
        private final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new UTCDateAdapter())
                .create();

        @Override
        public TimezoneOffset deserialize(JsonElement json, Type type, JsonDeserializationContext cb) {
            // Calls the private Gson rather than the passed context. The UTC Date adapter applies,
            // and adapters registered on the calling Gson are not consulted for the offset's
            // fields.
            return gson.fromJson(json, type);
        }
    }
}
