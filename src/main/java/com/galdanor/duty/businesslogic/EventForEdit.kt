/*
 * Holds one editable duty event and carries it between Android components as a Parcelable. The
 * derived flags read type, code, source and isDeactivated. equals, hashCode and toString all cover
 * the same nine fields, so two copies that differ only in comment or location are unequal.
 */
package com.galdanor.duty.businesslogic

import android.os.Parcel
import android.os.Parcelable

class EventForEdit(val uuid: String,
                   val type: Int,
                   val code: Int,
                   val startTime: Long,
                   val comment: String?,
                   val startLocation: String?,
                   val source: EventSource,
                   val origin: EventOrigin,
                   val isDeactivated: Boolean) : Parcelable {

  val isActive: Boolean
    get() = !isDeactivated

  val isChangeStatus: Boolean
    get() = type == EventType.CHANGE_STATUS.code

  val isOriginal: Boolean
    get() = source == EventSource.ORIGINAL

  /**
   * True for every source other than ORIGINAL.
   */
  val isEdited: Boolean
    get() = !isOriginal

  val isSpecialStatus: Boolean
    get() = type == EventType.SPECIAL_STATUS.code

  /**
   * Code 0 marks a special-status event with no specific status, which Statuses resolves to null.
   */
  val isUnspecifiedSpecialStatus: Boolean
    get() = type == EventType.SPECIAL_STATUS.code && code == 0

  /**
   * Copies every field except comment and location. The argument order here is location then
   * comment, the reverse of the primary constructor.
   */
  constructor(
          source: EventForEdit,
          startLocation: String?,
          comment: String?) : this(source.uuid, source.type, source.code, source.startTime, comment,
          startLocation, source.source, source.origin, source.isDeactivated)

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is EventForEdit) {
      return false
    }

    if (uuid != other.uuid) {
      return false
    }

    if (type != other.type) {
      return false
    }

    if (code != other.code) {
      return false
    }

    if (startTime != other.startTime) {
      return false
    }

    if (comment != other.comment) {
      return false
    }

    if (startLocation != other.startLocation) {
      return false
    }

    if (source != other.source) {
      return false
    }

    if (origin != other.origin) {
      return false
    }
    return isDeactivated == other.isDeactivated
  }

  /**
   * Uses the same fields as equals, so equal objects hash equally; a null string contributes 0.
   */
  override fun hashCode(): Int {
    var result = uuid.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + code.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + if (comment != null) comment.hashCode() else 0
    result = 31 * result + if (startLocation != null) startLocation.hashCode() else 0
    result = 31 * result + source.hashCode()
    result = 31 * result + origin.hashCode()
    result = 31 * result + isDeactivated.hashCode()
    return result
  }

  override fun toString(): String {
    return "EventForEdit(uuid=" + uuid +
            ", type=" + type +
            ", code=" + code + ", startTime=" + startTime +
            ", comment=" + comment +
            ", startLocation=" + startLocation +
            ", source=" + source +
            ", origin=" + origin +
            ", isDeactivated=" + isDeactivated +
            ")"
  }

  /**
   * The field order here must match the reads in createFromParcel. Enums are written by name, so
   * renaming a constant makes older parcels fail in valueOf, and isDeactivated is written as 1 or
   * 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(uuid)
    dest.writeInt(type)
    dest.writeInt(code)
    dest.writeLong(startTime)
    dest.writeString(comment)
    dest.writeString(startLocation)
    dest.writeString(source.name)
    dest.writeString(origin.name)
    dest.writeInt(if (isDeactivated) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EventForEdit> = object : Parcelable.Creator<EventForEdit> {
      // uuid, source and origin are read with !! and must be non-null in the parcel; any nonzero
      // int reads as deactivated.
      override fun createFromParcel(parcel: Parcel): EventForEdit {
        return EventForEdit(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                EventSource.valueOf(parcel.readString()!!),
                EventOrigin.valueOf(parcel.readString()!!),
                parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<EventForEdit?> {
        return arrayOfNulls(size)
      }
    }
  }
}
