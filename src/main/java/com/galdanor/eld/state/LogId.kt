/*
 * Identifies a driver's log and carries its segment bounds and owning company. An id comes from a
 * stored Log2, from a time split into a log interval by TimelineCalculator, or from a Parcel.
 * Equality, hashing and the string key use only driverId, startTime and logDate, so ids differing
 * only in segment bounds or owner are equal.
 */
package com.galdanor.eld.state

import android.os.Parcel
import android.os.Parcelable
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.Log2
import java.util.Locale

class LogId(
    val driverId: Long,
    val startTime: Long,
    val segmentStart: Long,
    val segmentEnd: Long,
    val logDate: Long,
    val ownerId: Long
) : Parcelable {

    /**
     * Start time and segment start both take the log's start, while logDate takes the log's id
     * field, so this id equals one built by create only when that id matches the interval start.
     */
    constructor(log: Log2) : this(
        driverId = log.driverId,
        startTime = log.startDateTime,
        segmentStart = log.startDateTime,
        segmentEnd = log.endDateTime,
        logDate = log.id,
        ownerId = log.companyId
    )

    /** The company the log belongs to (the DAOs' account argument). */
    val accountId: Long
        get() = ownerId

    companion object {
        @JvmStatic
        fun create(millis: Long, driverId: Long, companyId: Long, timelineSplitRules: TimelineSplitRules): LogId {
            return TimelineCalculator.computeLogInterval(millis, timelineSplitRules).let { interval ->
                LogId(
                    startTime = interval.start,
                    segmentStart = interval.start,
                    segmentEnd = interval.end,
                    driverId = driverId,
                    logDate = interval.start,
                    ownerId = timelineSplitRules.company.id ?: 0L
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LogId> = object : Parcelable.Creator<LogId> {
            // Reads the six longs in the exact order writeToParcel writes them, so changing one
            // order without the other scrambles the fields.
            override fun createFromParcel(parcel: Parcel): LogId {
                return LogId(
                    driverId = parcel.readLong(),
                    startTime = parcel.readLong(),
                    segmentStart = parcel.readLong(),
                    segmentEnd = parcel.readLong(),
                    logDate = parcel.readLong(),
                    ownerId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<LogId?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check means an instance of a subclass is never equal to a plain LogId.
        if (other == null || javaClass != other.javaClass) return false
        val logId = other as LogId
        if (driverId != logId.driverId) return false
        if (startTime != logId.startTime) return false
        return logDate == logId.logDate
    }

    /**
     * Hash uses the same fields as equals (driverId, startTime and logDate), so equal ids hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = driverId.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + logDate.hashCode()
        return result
    }

    override fun toString(): String {
        // For logDate 1000, driverId 7 and startTime 1000 this gives "1000_7_1000".
        return String.format(Locale.US, "%s_%s_%s", logDate, driverId, startTime)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(driverId)
        dest.writeLong(startTime)
        dest.writeLong(segmentStart)
        dest.writeLong(segmentEnd)
        dest.writeLong(logDate)
        dest.writeLong(ownerId)
    }
}
