/*
 * Pairs an Address with a state description and carries both through a Parcel. Equality and hash
 * use both fields. writeToParcel and CREATOR must keep the same field order so that a round trip
 * rebuilds an equal object.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo.address

import android.os.Parcel
import android.os.Parcelable
import com.galdanor.eld.objectutils.entity.invite.Address

class AddressData(
    val address: Address,
    val stateDesc: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddressData

        return address == other.address && stateDesc == other.stateDesc
    }

    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + stateDesc.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddressData(address=$address, stateDesc=$stateDesc)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The address fields are written first and stateDesc last; createFromParcel reads them in that
     * order, so the two methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        address.writeToParcel(dest, flags)
        dest.writeString(stateDesc)
    }

    companion object CREATOR : Parcelable.Creator<AddressData> {
        override fun createFromParcel(parcel: Parcel): AddressData {
            val address = Address.CREATOR.createFromParcel(parcel)
            // The !! throws if the parcel holds a null string here. A round trip of this class
            // never does, because stateDesc is non-null when it is written.
            val stateDesc = parcel.readString()!!
            return AddressData(address, stateDesc)
        }

        override fun newArray(size: Int): Array<AddressData?> {
            return arrayOfNulls(size)
        }
    }
}
