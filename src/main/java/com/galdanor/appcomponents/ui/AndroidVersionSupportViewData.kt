/*
 * Carries the Android version label and a reminder flag between components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must keep the same field order: the string
 * first, then the flag as an int.
 */
package com.galdanor.appcomponents.ui

import android.os.Parcel
import android.os.Parcelable

/** UI data for android version view */
data class AndroidVersionSupportViewData(
        /** A string name of current android version */
        val currentSdkVersion: String,
        /** True if shown as reminder */
        val isReminder: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidVersionSupportViewData> = ViewDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AndroidVersionSupportViewData(" +
                "currentSdkVersion=$currentSdkVersion, " +
                "isReminder=$isReminder)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentSdkVersion)
        // The boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isReminder) 1 else 0)
    }

    class ViewDataCreator : Parcelable.Creator<AndroidVersionSupportViewData> {
        override fun createFromParcel(parcel: Parcel): AndroidVersionSupportViewData {
            return AndroidVersionSupportViewData(parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AndroidVersionSupportViewData?> {
            return arrayOfNulls(size)
        }
    }
}
