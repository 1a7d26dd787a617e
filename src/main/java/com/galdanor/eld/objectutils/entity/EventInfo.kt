/*
 * Holds one event's identity, type, code, time, sync flag, origin, location, vehicle identifier,
 * comment and malfunction or diagnostic values in Parcelable form. It can be built from either an
 * Event2 or an EventForDisplay (imported as EventEntry), and both constructors leave duration
 * null; as the only var, duration is the one field that can change after construction.
 * writeToParcel and CREATOR.createFromParcel share one field order and one encoding, so a change
 * to either must be matched in the other.
 */
package com.galdanor.eld.objectutils.entity

import android.os.Parcel
import android.os.Parcelable
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.utils.TimeRange
import app.eventmodel.EventForDisplay as EventEntry
import app.eld.model.Event2

/**
 * isSynced is private, so outside code sees the sync state only through equals, hashCode and
 * toString.
 */
class EventInfo(
    val uuid: String,
    val type: EventType,
    val code: Int,
    val time: Long,
    private val isSynced: Boolean,
    val origin: EventOrigin,
    val location: String?,
    var duration: TimeRange? = null,
    val vin: String? = null,
    val comment: String?,
    val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
    val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
) : Parcelable {
    /**
     * time takes the event's datetime and location its location description, so EventInfo
     * fields do not keep the source names.
     */
    constructor(event: Event2) :
        this(
            event.uuid,
            event.type,
            event.code,
            event.datetime,
            event.syncState,
            event.origin,
            event.locationDescription,
            null,
            event.vin,
            event.comment,
            event.malfunctionDiagnosticCode,
            event.malfunctionDiagnosticDescription,
        )

    /**
     * Fills the same fields as the Event2 constructor, taking time from dateTime and also leaving
     * duration null.
     */
    constructor(event: EventEntry) :
        this(
            event.uuid,
            event.type,
            event.code,
            event.dateTime,
            event.syncState,
            event.origin,
            event.locationDescription,
            null,
            event.vin,
            event.comment,
            event.malfunctionDiagnosticCode,
            event.malfunctionDiagnosticDescription,
        )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(uuid)
        // Enums are written by name and read back with valueOf, so renaming or removing a constant
        // makes reading a parcel written before that change throw IllegalArgumentException.
        parcel.writeString(type.name)
        parcel.writeInt(code)
        parcel.writeLong(time)
        // The Boolean is written as an Int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isSynced) 1 else 0)
        parcel.writeString(origin.name)
        // Nullable strings are written directly, because Parcel.writeString accepts null and
        // readString returns it.
        parcel.writeString(location)
        // Nullable non-string values get a presence flag first. A null duration writes only 0, so
        // the reader returns null and goes straight on to vin; otherwise 1 is followed by the
        // TimeRange's own parcel data.
        duration.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(vin)
        parcel.writeString(comment)
        // Both malfunction and diagnostic fields use the same flag-then-name scheme, matching the
        // if-branches in createFromParcel.
        malfunctionDiagnosticCode.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        malfunctionDiagnosticDescription.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventInfo) return false

        if (uuid != other.uuid) return false
        if (type != other.type) return false
        if (code != other.code) return false
        if (time != other.time) return false
        if (isSynced != other.isSynced) return false
        if (origin != other.origin) return false
        if (location != other.location) return false
        // Because duration is mutable, setting it changes both equality and the hash. An instance
        // already stored in a hash-based set or map stays filed under its old hash.
        if (duration != other.duration) return false
        if (vin != other.vin) return false
        if (comment != other.comment) return false
        if (malfunctionDiagnosticCode != other.malfunctionDiagnosticCode) return false
        if (malfunctionDiagnosticDescription != other.malfunctionDiagnosticDescription) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines every field with a multiplier of 31, and each null field contributes 0, so the
        // hash agrees with equals.
        var result = uuid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + isSynced.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (vin?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (malfunctionDiagnosticCode?.hashCode() ?: 0)
        result = 31 * result + (malfunctionDiagnosticDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventInfo(" +
            "uuid=$uuid, " +
            "type=$type, " +
            "code=$code, " +
            "time=$time, " +
            "isSynced=$isSynced, " +
            "origin=$origin, " +
            "location=$location, " +
            "duration=$duration, " +
            "vin=$vin, " +
            "comment=$comment, " +
            "malfunctionDiagnosticCode=$malfunctionDiagnosticCode, " +
            "malfunctionDiagnosticDescription=$malfunctionDiagnosticDescription" +
            ")"
    }

    companion object CREATOR : Parcelable.Creator<EventInfo> {
        override fun createFromParcel(parcel: Parcel): EventInfo {
            // Arguments are read in exactly the order writeToParcel wrote them; the non-null
            // asserts on uuid, type and origin rely on those values always being written.
            return EventInfo(
                parcel.readString()!!,
                EventType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                EventOrigin.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TimeRange.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    EventMalfunctionDiagnosticCode.valueOf(parcel.readString()!!)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    EventMalfunctionDiagnosticDescription.valueOf(parcel.readString()!!)
                },
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<EventInfo?> = arrayOfNulls(size)
    }
}
