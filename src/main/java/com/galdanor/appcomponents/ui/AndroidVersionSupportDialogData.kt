/*
 * Carries the dialog's string resource ids and two flags through a Bundle with a hand-written
 * Parcelable. writeToParcel writes six ints, and createFromParcel must read them back in exactly
 * the same order. Adding, removing or reordering a field in only one of the two breaks decoding.
 */
package com.galdanor.appcomponents.ui

import android.os.Parcel
import android.os.Parcelable

internal data class AndroidVersionSupportDialogData(
    val title: Int,
    val message: Int,
    val reminderTitle: Int,
    val reminderMessage: Int,
    val isReminder: Boolean,
    val isCompatibleOs: Boolean
) : Parcelable {

    /**
     * 0 because the parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(title)
        dest.writeInt(message)
        dest.writeInt(reminderTitle)
        dest.writeInt(reminderMessage)
        // Booleans are encoded as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isReminder) 1 else 0)
        dest.writeInt(if (isCompatibleOs) 1 else 0)
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android's Parcelable
     * machinery looks up on the class.
     */
    companion object CREATOR : Parcelable.Creator<AndroidVersionSupportDialogData> {

        override fun createFromParcel(parcel: Parcel): AndroidVersionSupportDialogData {
            val title = parcel.readInt()
            val message = parcel.readInt()
            val reminderTitle = parcel.readInt()
            val reminderMessage = parcel.readInt()
            val isReminder = parcel.readInt() != 0
            val isCompatibleOs = parcel.readInt() != 0
            return AndroidVersionSupportDialogData(
                title,
                message,
                reminderTitle,
                reminderMessage,
                isReminder,
                isCompatibleOs
            )
        }

        /**
         * Returns a null-filled array of the requested size for reading typed arrays of this
         * class.
         */
        override fun newArray(size: Int): Array<AndroidVersionSupportDialogData?> {
            return arrayOfNulls(size)
        }
    }
}
