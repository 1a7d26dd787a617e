/*
 * Holds one selectable entry, an id and a name, and writes it into a Parcel so the picker's other
 * parcelable types can nest it. The parcel constructor must read the id and then the name, the
 * same order that writeToParcel writes them.
 */
package com.galdanor.eld.ui.common.dictionarypicker

import android.os.Parcel
import android.os.Parcelable

data class DictionaryItem(
    val id: Long,
    val name: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DictionaryItem> {
        override fun createFromParcel(parcel: Parcel): DictionaryItem {
            return DictionaryItem(parcel)
        }

        override fun newArray(size: Int): Array<DictionaryItem?> {
            return arrayOfNulls(size)
        }
    }
}
