/*
 * Formats a millisecond offset as a time of day, and picks the latest change log entry of a
 * driver.
 */
package com.galdanor.eld.ui.utils

import android.content.Context
import android.text.format.DateUtils.HOUR_IN_MILLIS
import com.galdanor.eld.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.eld.model.DriverInCompanyWithInfo

object TimeFormatUtils {

    fun formatTimeOffset(
        context: Context,
        millis: Long
    ): String {
        // Whole hours decide the special labels: any value from 0 to 3,599,999 reads as midnight,
        // and 43,200,000 to 46,799,999 reads as noon. All other values are formatted in UTC, so
        // the offset is read from midnight.
        if (millis / HOUR_IN_MILLIS == 0L) {
            return context.getString(R.string.date_format_midnight)
        } else if (millis / HOUR_IN_MILLIS == 12L) {
            return context.getString(R.string.date_format_noon)
        }
        return SimpleDateFormat(
            context.getString(R.string.date_format_time),
            Locale.US
        ).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))
    }

    fun getLatestEntryId(driver: DriverInCompanyWithInfo?): Long {
        // Returns the id of the entry with the greatest logStartTime. A null driver or an empty
        // list gives 0.
        return driver?.driverInCompany?.changeLogStartTimeList
            ?.maxByOrNull { it.logStartTime }
            ?.id ?: 0L
    }
}
