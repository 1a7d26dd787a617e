/*
 * Carries what the picker screen needs at start: the title, an optional search hint and
 * description resource, a screen style, the sections to list, and the current single and multiple
 * selections. writeToParcel and the parcel constructor mirror each other field by field. A field
 * added or moved in one must change at the same position in the other, or every later value is
 * read from the wrong bytes. Each nullable value is preceded by a 0 or 1 flag, and each list by
 * its size.
 */
package com.galdanor.eld.ui.common.dictionarypicker

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.galdanor.eld.state.themes.ScreenStyle

data class DictionaryPickerScreenData(
    @StringRes val titleRes: Int,
    @StringRes val searchHintRes: Int?,
    @StringRes val descriptionRes: Int?,
    val screenStyle: ScreenStyle,
    val items: List<SectionItem>,
    val selectedItem: DictionaryItem?,
    val selectedItems: MutableList<DictionaryItem> = ArrayList()
) : Parcelable {
    /**
     * takeIf turns a 0 flag into null and skips reading a value, so a null searchHintRes takes one
     * int and a present one takes two.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        ScreenStyle.valueOf(parcel.readString()!!),
        with(parcel) {
            // Reads the section count and then that many sections, so two sections are read as the
            // count 2 followed by two section records.
            readInt().let {
                val list = ArrayList<SectionItem>(it)
                repeat(it) {
                    list.add(SectionItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let { DictionaryItem.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let {
            val list = ArrayList<DictionaryItem>(it)
            repeat(it) {
                list.add(DictionaryItem.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(titleRes)
            if (searchHintRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(searchHintRes)
            }
            if (descriptionRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(descriptionRes)
            }
            // The style is stored by name and restored with valueOf, which throws if the name read
            // back is not a current ScreenStyle constant.
            writeString(screenStyle.name)

            writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }

            if (selectedItem == null) {
                writeInt(0)
            } else {
                writeInt(1)
                selectedItem.writeToParcel(parcel, flags)
            }

            // selectedItems is always written as a count plus its entries, even when empty,
            // because the reader expects the count unconditionally.
            writeInt(selectedItems.size)
            selectedItems.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DictionaryPickerScreenData(" +
                "title=$titleRes, " +
                "searchHint=$searchHintRes, " +
                "descRes=$descriptionRes, " +
                "screenStyle=$screenStyle, " +
                "items=$items, " +
                "selectedItem=$selectedItem, " +
                "selectedItems=$selectedItems)"
    }

    companion object CREATOR : Parcelable.Creator<DictionaryPickerScreenData> {
        override fun createFromParcel(parcel: Parcel): DictionaryPickerScreenData {
            return DictionaryPickerScreenData(parcel)
        }

        override fun newArray(size: Int): Array<DictionaryPickerScreenData?> {
            return arrayOfNulls(size)
        }
    }

}
