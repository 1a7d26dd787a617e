/*
 * Formats the span of a time range as text with localized short suffixes for days, hours and
 * minutes, omitting leading units that are zero. format converts both ends to zoned date-times
 * using the given offset and passes them to formatParts. formatParts splits the span into
 * whole-unit counts and appends each one through a small builder. An open range with no end yields
 * the dash placeholder text.
 */
package com.galdanor.eld.ui.utils;

import android.content.Context;

import com.galdanor.eld.R;
import com.galdanor.eld.utils.TimeRange;

import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import utils.Clock;

public final class DurationFormatter {
    private final String daysSuffix;
    private final String hoursSuffix;
    private final String minutesSuffix;
    private final String emptyText;

    public DurationFormatter(Context context) {
        this.daysSuffix = context.getString(R.string.days_short);
        this.hoursSuffix = context.getString(R.string.hours_short);
        this.minutesSuffix = context.getString(R.string.minutes_short);
        this.emptyText = context.getString(R.string.format_dash_empty);
    }

    /**
     * Example with asParts true: counts of days 1, hours 3 and minutes 5 give "01", "03" and "05",
     * each followed by its suffix and separated by spaces. With days and hours both 0, only the
     * minutes part is written.
     */
    private String formatParts(ZonedDateTime start, ZonedDateTime end, boolean asParts) {
        DurationBuilder builder = new DurationBuilder();

        long days = start.until(end, ChronoUnit.DAYS);
        long hours = start.c0(days).until(end, ChronoUnit.HOURS);
        long minutes = start.c0(days).d0(hours)
                .until(end, ChronoUnit.MINUTES);

        // The largest nonzero unit decides which parts appear. Once days is nonzero, hours and
        // minutes are written even when they are zero.
        if (days != 0) {
            builder = DurationBuilder.appendPart(builder, daysSuffix, days, asParts);
            builder = DurationBuilder.appendPart(builder, hoursSuffix, hours, asParts);
            builder = DurationBuilder.appendPart(builder, minutesSuffix, minutes, asParts);
        } else if (hours != 0) {
            builder = DurationBuilder.appendPart(builder, hoursSuffix, hours, asParts);
            builder = DurationBuilder.appendPart(builder, minutesSuffix, minutes, asParts);
        } else {
            builder = DurationBuilder.appendPart(builder, minutesSuffix, minutes, asParts);
        }

        // Each part ends with a space, so trim removes the one after the last part.
        return DurationBuilder.build(builder)
                .trim();
    }

    public String format(TimeRange timeRange, long tzOffset, boolean asParts) {
        // An open range with no end shows the dash text instead of a duration.
        if (timeRange.getEnd() == null) {
            return emptyText;
        }

        return formatParts(
                ZonedDateTime.ofInstant(Instant.A(Clock.toMillis(timeRange.getStart())), Clock.toZoneId(tzOffset)),
                ZonedDateTime.ofInstant(Instant.A(Clock.toMillis(timeRange.getEnd())), Clock.toZoneId(tzOffset)),
                asParts
        );
    }

    private static final class DurationBuilder {
        private final StringBuilder builder;

        static DurationBuilder appendPart(DurationBuilder builder, String suffix, long value, boolean parts) {
            return builder.appendPartInternal(suffix, value, parts);
        }

        static String build(DurationBuilder builder) {
            return builder.toText();
        }

        private DurationBuilder() {
            this.builder = new StringBuilder();
        }

        private DurationBuilder appendPartInternal(String suffix, long value, boolean parts) {
            // A negative value is skipped entirely, leaving no text for that unit.
            if (value < 0) {
                return this;
            }

            // Example: value 7 becomes "07" plus suffix in parts mode and "7" plus suffix
            // otherwise. Values of 10 or more look the same in both modes.
            if (parts) {
                // two-digit padding
                if (value < 10) {
                    builder.append("0");
                }
                builder.append(value).append(suffix).append(" ");
            } else {
                builder.append(value).append(suffix).append(" ");
            }
            return this;
        }

        private String toText() {
            return builder.toString();
        }
    }
}
