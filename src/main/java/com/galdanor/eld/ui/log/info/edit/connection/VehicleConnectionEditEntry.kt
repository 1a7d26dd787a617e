/*
 * Holds one edited connection row and flattens it to and from a `Parcel`. `writeToParcel` and
 * `CREATOR` must handle the fields in the same order, because the parcel stores only values and no
 * names.
 */
package com.galdanor.eld.ui.log.info.edit.connection

import android.os.Parcel
import android.os.Parcelable

data class VehicleConnectionEditEntry(
    val vin: String,
    val vehicleId: String,
    val sortOrder: Int,
    val dateTime: Long?,
    val isManual: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vin)
        dest.writeString(vehicleId)
        dest.writeInt(sortOrder)
        // The nullable time is written as a presence flag: 1 followed by the long, or 0 alone.
        dateTime?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        // The boolean is stored as an int, 1 or 0.
        dest.writeInt(if (isManual) 1 else 0)
    }

    override fun toString(): String {
        return "VehicleConnectionEditEntry(vin=$vin, vehicleId=$vehicleId, sortOrder=$sortOrder, dateTime=$dateTime, isManual=$isManual)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleConnectionEditEntry> = object : Parcelable.Creator<VehicleConnectionEditEntry> {
            // Fields are read back in write order, and the flag decides whether a long follows.
            // The strings use `!!` because `vin` and `vehicleId` are never written as null.
            override fun createFromParcel(source: Parcel): VehicleConnectionEditEntry =
                VehicleConnectionEditEntry(
                    vin = source.readString()!!,
                    vehicleId = source.readString()!!,
                    sortOrder = source.readInt(),
                    dateTime = if (source.readInt() == 0) null else source.readLong(),
                    isManual = source.readInt() != 0
                )

            override fun newArray(size: Int): Array<VehicleConnectionEditEntry?> =
                arrayOfNulls(size)
        }
    }
}
