/*
 * Holds a start time and an optional end time, and makes them Parcelable so Android can pass them
 * between components. Equality and hashing use both fields, with a null end time hashing as 0.
 * writeToParcel writes the start, then an int flag, then the end only when it exists.
 * TimeRangeCreator reads the parcel back in that same order, and CREATOR exposes it as the static
 * field Android looks for.
 */
package com.galdanor.eld.utils

import android.os.Parcel
import android.os.Parcelable

class TimeRange(
    val startTime: Long,
    val endTime: Long?
) : Parcelable {

    /**
     * A missing end time comes back as 0, so callers cannot tell it apart from an end time of
     * exactly 0.
     */
    fun endTimeOrZero(): Long {
        return endTime ?: 0L
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeRange) return false

        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + (endTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimeRange(startTime=$startTime, endTime=$endTime)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(startTime)
            // A leading flag marks whether the optional end time follows
            if (endTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endTime)
            }
        }
    }

    internal class TimeRangeCreator : Parcelable.Creator<TimeRange> {
        override fun createFromParcel(parcel: Parcel): TimeRange {
            return parcel.run {
                // Kotlin evaluates arguments left to right, so the start is read before the flag,
                // matching the write order.
                TimeRange(
                    readLong(),
                    if (readInt() == 0) null else readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<TimeRange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeRange> = TimeRangeCreator()
    }
}
