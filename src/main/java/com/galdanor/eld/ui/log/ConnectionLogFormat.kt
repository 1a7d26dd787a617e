/*
 * Turns a list of connection log entries into multi-line text: distance, engine-hour ranges,
 * odometer ranges, vehicle IDs and VINs. Each public builder follows one pattern. With more than
 * one entry, every line is prefixed "n) " and lines are joined by newlines. One entry gives its
 * unnumbered text alone, and an empty list gives an empty string. Per-entry helpers fall back to
 * the no_value string resource when a needed field is null or empty. Odometer values pass through
 * MeasurementFormatter.convertFromImperial before formatting.
 */
package com.galdanor.eld.ui.log

import android.content.Context
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.ui.utils.DateRangeFormatter as LogFormatter
import com.galdanor.eld.ui.utils.MeasurementFormatter
import database.EldCertChecker

/**
 * The ",\n" separator in the else branch never appears, since that branch only ever sees zero or
 * one entry.
 */
fun buildDistanceSummary(
    logEntries: List<ConnectionLogEntry>,
    operatingZone: OperatingZone,
    context: Context,
    measurementSystem: MeasurementSystem
) = if (logEntries.size > 1) {
    logEntries.joinToString("\n") { formatNumberedDistanceEntry(logEntries, context, measurementSystem, operatingZone, it) }
} else {
    logEntries.joinToString(",\n") { formatDistanceEntry(context, measurementSystem, operatingZone, it) }
}

private fun formatDistanceEntry(
    context: Context,
    measurementSystem: MeasurementSystem,
    operatingZone: OperatingZone,
    entry: ConnectionLogEntry
): String {
    return if (entry.startOdometer != null && entry.endOdometer != null) {
        LogFormatter(context).formatDifference(
            MeasurementFormatter.convertFromImperial(entry.startOdometer, measurementSystem),
            MeasurementFormatter.convertFromImperial(
                if (EldCertChecker.isAdjustedZone(operatingZone)) {
                    // When isAdjustedZone is true, distanceInPu is subtracted from the end reading
                    // before unit conversion; e.g. start 100, end 150, distanceInPu 20 sends 100
                    // and 130 (converted) to formatDifference.
                    entry.endOdometer - entry.distanceInPu
                } else {
                    entry.endOdometer
                },
                measurementSystem
            )
        )
    } else {
        context.getString(R.string.no_value)
    }
}

private fun formatNumberedDistanceEntry(
    logEntries: List<ConnectionLogEntry>,
    context: Context,
    measurementSystem: MeasurementSystem,
    operatingZone: OperatingZone,
    entry: ConnectionLogEntry
): String {
    // indexOf compares by equality, so an entry equal to an earlier one gets the earlier one's
    // number, and each lookup scans the list from the start.
    return "${logEntries.indexOf(entry) + 1}) ${formatDistanceEntry(context, measurementSystem, operatingZone, entry)}"
}

/**
 * Each line shows the entry's start and end engine hours via formatHoursRange, or no_value if
 * either bound is null.
 */
fun buildLocationSummary(
    logEntries: List<ConnectionLogEntry>,
    context: Context
) = if (logEntries.size > 1) {
    logEntries.joinToString("\n") { formatNumberedLocation(logEntries, context, it) }
} else {
    logEntries.joinToString(",\n") { formatSingleLocation(context, it) }
}

private fun formatLocation(
    context: Context,
    entry: ConnectionLogEntry
): String {
    return if (entry.startEngineHours != null && entry.endEngineHours != null) {
        LogFormatter(context).formatHoursRange(
            entry.startEngineHours,
            entry.endEngineHours
        )
    } else {
        context.getString(R.string.no_value)
    }
}

private fun formatNumberedLocation(
    logEntries: List<ConnectionLogEntry>,
    context: Context,
    entry: ConnectionLogEntry
): String {
    return "${logEntries.indexOf(entry) + 1}) ${formatLocation(context, entry)}"
}

private fun formatSingleLocation(context: Context, entry: ConnectionLogEntry): String {
    return formatLocation(context, entry)
}

fun buildOdometerSummary(
    logEntries: List<ConnectionLogEntry>,
    context: Context,
    measurementSystem: MeasurementSystem
) = if (logEntries.size > 1) {
    logEntries.joinToString("\n") { formatNumberedOdometerRange(logEntries, context, measurementSystem, it) }
} else {
    logEntries.joinToString(",\n") { formatSingleOdometerRange(context, measurementSystem, it) }
}

private fun formatOdometerRange(
    context: Context,
    measurementSystem: MeasurementSystem,
    entry: ConnectionLogEntry
): String {
    // Unlike the distance summary, no zone adjustment is applied here; both raw readings are
    // converted and passed as a range.
    return if (entry.startOdometer != null && entry.endOdometer != null) {
       LogFormatter(context).formatDistanceRange(
            MeasurementFormatter.convertFromImperial(entry.startOdometer, measurementSystem),
            MeasurementFormatter.convertFromImperial(entry.endOdometer, measurementSystem)
        )
    } else {
        context.getString(R.string.no_value)
    }
}

private fun formatNumberedOdometerRange(
    logEntries: List<ConnectionLogEntry>,
    context: Context,
    measurementSystem: MeasurementSystem,
    entry: ConnectionLogEntry
): String {
    return "${logEntries.indexOf(entry) + 1}) ${formatOdometerRange(context, measurementSystem, entry)}"
}

private fun formatSingleOdometerRange(
    context: Context,
    measurementSystem: MeasurementSystem,
    entry: ConnectionLogEntry
) = formatOdometerRange(context, measurementSystem, entry)

/**
 * Lines hold each entry's vehicleId, with no_value substituted for an empty string.
 */
fun buildRemarkSummary(
    logEntries: List<ConnectionLogEntry>,
    context: Context
) = if (logEntries.size > 1) {
    logEntries.joinToString("\n") { formatNumberedRemark(logEntries, context, it) }
} else {
    logEntries.joinToString(",\n") { formatSingleRemark(context, it) }
}

private fun formatNumberedRemark(
    logEntries: List<ConnectionLogEntry>,
    context: Context,
    entry: ConnectionLogEntry
): String {
    return "${logEntries.indexOf(entry) + 1}) " + entry.vehicleId.ifEmpty { context.getString(R.string.no_value) }
}

private fun formatSingleRemark(context: Context, entry: ConnectionLogEntry)  = entry.vehicleId.ifEmpty { context.getString(R.string.no_value) }

/**
 * Each line carries the entry's VIN; a single entry is returned without numbering, and an empty
 * list yields an empty string through firstOrNull and orEmpty.
 */
fun buildEntryNotes(logEntries: List<ConnectionLogEntry>): String {
    return if (logEntries.size > 1) {
        logEntries.joinToString("\n") { numberedEntryText(logEntries, it) }
    } else {
        logEntries.firstOrNull()?.let { signedEntryText(it) }.orEmpty()
    }
}

private fun numberedEntryText(
    logEntries: List<ConnectionLogEntry>,
    entry: ConnectionLogEntry
): String {
    return "${logEntries.indexOf(entry) + 1}) ${signedEntryText(entry)}"
}

private fun signedEntryText(entry: ConnectionLogEntry): String {
    // Manual entries are marked by a leading hyphen, e.g. vin "ABC" becomes "-ABC".
    return if (entry.isManual) "-${entry.vin}" else entry.vin
}
