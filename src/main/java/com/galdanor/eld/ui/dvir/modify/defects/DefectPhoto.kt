/*
 * Holds one defect photo's id, optional local uri and web link, defect type id and time, and
 * implements Parcelable by hand. writeToParcel and createFromParcel must keep the same field
 * order, because a parcel is read back in the order it was written.
 */
package com.galdanor.eld.ui.dvir.modify.defects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DefectPhoto(
    val uuid: String,
    val uri: Uri?,
    val webLink: String? = null,
    val defectTypeId: Long,
    val dateTime: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeParcelable(uri, flags)
        dest.writeString(webLink)
        dest.writeLong(defectTypeId)
        dest.writeLong(dateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DefectPhoto> {
        /**
         * The uuid is read with !!, so a parcel that holds a null string in that slot throws here.
         */
        override fun createFromParcel(parcel: Parcel) = DefectPhoto(
            uuid = parcel.readString()!!,
            uri = parcel.readParcelable(DefectPhoto::class.java.classLoader),
            webLink = parcel.readString(),
            defectTypeId = parcel.readLong(),
            dateTime = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<DefectPhoto?>(size)
    }
}
