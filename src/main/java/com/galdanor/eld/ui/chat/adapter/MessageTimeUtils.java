/*
 * Classifies a message timestamp against the current time in the company terminal zone, and turns
 * that class into display text or a refresh delay. computeTimeDifference sorts a timestamp into
 * one of four buckets. It uses the clock plus the chat manager's server time offset.
 * MessageTimeFormatter maps each bucket to fixed text or to a formatter bound to the same zone.
 * getUpdateDelay tells callers how long the current bucket's text stays valid. Both paths reach
 * the chat manager through AppComponents.getInstance().
 */
package com.galdanor.eld.ui.chat.adapter;

import android.content.Context;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.EldState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

import time.Clock;

public final class MessageTimeUtils
{
    /**
     * Buckets run from most to least recent; both the formatter and the delay switch on them.
     */
    public enum TimeDifference
    {
        NOW,
        TODAY,
        SAME_YEAR,
        DEFAULT
    }

    // Milliseconds until the displayed time of the message changes, or -1 if it no longer changes
    public static long getUpdateDelay(long time, TimelineSplitRules timeZone)
    {
        long currentTime = Clock.currentTimeMillis();
        TimeDifference difference = timeDifference(time, timeZone.getTimeZone());

        long contactsUpdateDelay;
        switch(difference)
        {
            case NOW:
                // A NOW message shows fixed text until it is a minute old: for a message sent
                // 15,000 ms ago the delay is 60,000 − 15,000 = 45,000 ms.
                contactsUpdateDelay = 60000L - (currentTime - time);
                break;
            case TODAY:
                // A TODAY message shows its time until the day changes. The delay runs from now to
                // the day start that TimelineCalculator computes for a moment 86,400,000 ms (one
                // day) ahead.
                contactsUpdateDelay = TimelineCalculator.computeDayStartMillis(
                        currentTime + 86400000L, timeZone) - currentTime;
                break;
            default:
                // SAME_YEAR and DEFAULT both land here and report -1.
                contactsUpdateDelay = -1;
                break;
        }

        return contactsUpdateDelay;
    }

    /**
     * Package-level entry used by MessageTimeFormatter; timeZone is the zone id handed to
     * Clock.zoneOf.
     */
    static TimeDifference timeDifference(long time, long timeZone)
    {
        return computeTimeDifference(time, timeZone);
    }
    private static TimeDifference computeTimeDifference(long time, long timeZone) {
        // current time adjusted by the server time offset
        long correctedCurrentTime = Clock.currentTimeMillis() + AppComponents.getInstance().getChatManager().getServerTimeOffset();
        // The message date and the current date are both built in the company zone, so day and
        // year comparisons use one zone.
        ZonedDateTime messageDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), Clock.zoneOf(timeZone));
        ZonedDateTime currentDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(correctedCurrentTime), Clock.zoneOf(timeZone));
        boolean isTheSameYear = currentDate.getYear() == messageDate.getYear();
        // Day of year alone would match the same date in different years, such as day 45 of two
        // years, so the year must also agree.
        boolean isTheSameDay = currentDate.getDayOfYear() == messageDate.getDayOfYear() && isTheSameYear;

        // The one-minute check runs before the day check. A message under a minute old is NOW even
        // if midnight fell in between. A timestamp ahead of the corrected clock (negative
        // difference) is also NOW.
        if (correctedCurrentTime - time < 60000L) {
            return TimeDifference.NOW;
        } else if (isTheSameDay) {
            return TimeDifference.TODAY;
        } else if (isTheSameYear) {
            return TimeDifference.SAME_YEAR;
        } else {
            return TimeDifference.DEFAULT;
        }
    }

    /**
     * Formatters are created once and bound to the company terminal zone, the same zone
     * computeTimeDifference uses, so the bucket and the printed date agree on which day it is.
     */
    public static final class MessageTimeFormatter {
        private final String nowText;
        private final DateFormat sameYearFormat;
        private final DateFormat dateFormat;
        private final DateFormat timeFormat;
        private final long timeZone;

        public MessageTimeFormatter(Context context, EldState eldState) {
            this.timeZone = eldState.getCompany().getTerminalTimeZoneId();
            this.timeFormat = DateFormat.getTimeInstance(3, Locale.US);
            this.sameYearFormat = new SimpleDateFormat(context.getString(2132017513), Locale.US);
            this.dateFormat = DateFormat.getDateInstance(2, Locale.US);
            // All three formatters get the terminal zone instead of the device default; without
            // this, TODAY times would print in the device zone.
            java.util.TimeZone zone = DateTimeUtils.toTimeZone(Clock.zoneOf(this.timeZone));
            this.timeFormat.setTimeZone(zone);
            this.sameYearFormat.setTimeZone(zone);
            this.dateFormat.setTimeZone(zone);
            this.nowText = context.getString(2132017426);
        }

        public String format(long timeInMillis) {
            Date date = new Date(timeInMillis);
            // The bucket comes from the offset-corrected clock, while each formatter prints the
            // raw timestamp.
            switch (timeDifference(timeInMillis, this.timeZone)) {
                case NOW:
                    return this.nowText;
                case TODAY:
                    return this.timeFormat.format(date);
                case SAME_YEAR:
                    return this.sameYearFormat.format(date);
                default:
                    return this.dateFormat.format(date);
            }
        }
    }

}
