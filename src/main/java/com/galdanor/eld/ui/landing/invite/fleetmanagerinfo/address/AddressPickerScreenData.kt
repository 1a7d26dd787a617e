/*
 * Carries a title string resource id and an optional current address into the address edit screen,
 * which reads it from an intent extra. The nullable address is parcelled behind an int presence
 * flag. createFromParcel reads the values back in the order writeToParcel wrote them.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import android.os.Parcel
import android.os.Parcelable
import com.galdanor.eld.objectutils.entity.invite.Address

class AddressPickerScreenData(val title: Int, val currentAddress: Address?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Layout: title, then a flag. For example, a null address writes [title, 0], and an
        // address writes [title, 1, then the address fields].
        dest.writeInt(title)
        if (currentAddress != null) {
            dest.writeInt(1)
            currentAddress.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddressPickerScreenData

        if (title != other.title) return false
        return currentAddress == other.currentAddress
    }

    override fun hashCode(): Int {
        var result = title
        // A null address adds 0 to the hash, so two instances with the same title and no address
        // hash equally.
        result = 31 * result + (currentAddress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddressPickerScreenData(title=$title, currentAddress=$currentAddress)"
    }

    companion object CREATOR : Parcelable.Creator<AddressPickerScreenData> {

        override fun createFromParcel(parcel: Parcel): AddressPickerScreenData {
            return AddressPickerScreenData(
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Address.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AddressPickerScreenData?> {
            return arrayOfNulls(size)
        }
    }
}
