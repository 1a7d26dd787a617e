package com.galdanor.eld.ui.assign

import android.os.Parcel
import android.os.Parcelable

/**
 * A driver an event can be assigned to: the driver's id and name.
 */
data class ReassignDriverInfo(
    val toDriverId: Long,
    val toDriverFirstName: String?,
    val toDriverLastName: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(toDriverId)
        dest.writeString(toDriverFirstName)
        dest.writeString(toDriverLastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReassignDriverInfo> = object : Parcelable.Creator<ReassignDriverInfo> {
            override fun createFromParcel(input: Parcel) =
                ReassignDriverInfo(input.readLong(), input.readString(), input.readString())

            override fun newArray(size: Int): Array<ReassignDriverInfo?> = arrayOfNulls(size)
        }
    }
}
