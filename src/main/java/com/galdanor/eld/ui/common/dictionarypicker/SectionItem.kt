/*
 * Groups dictionary items under a section name and writes them to a Parcel as the name, the item
 * count, and then each item, which the parcel constructor reads back in that order.
 */
package com.galdanor.eld.ui.common.dictionarypicker

import android.os.Parcel
import android.os.Parcelable

data class SectionItem(
    val name: String,
    val items: List<DictionaryItem>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let {
            // The capacity comes from the stored count, so an empty section is stored as 0 and
            // read back as an empty list.
            val list = ArrayList<DictionaryItem>(it)
            repeat(it) {
                list.add(DictionaryItem.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SectionItem> {
        override fun createFromParcel(parcel: Parcel): SectionItem {
            return SectionItem(parcel)
        }

        override fun newArray(size: Int): Array<SectionItem?> {
            return arrayOfNulls(size)
        }
    }

}
