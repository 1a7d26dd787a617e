/*
 * Makes an address Parcelable, and any of its fields may be null. The strings go straight through
 * writeString, while the nullable Long state gets an int presence flag in front of it. The creator
 * exposed as CREATOR reads the same sequence back. FleetManagerInfo writes these same fields
 * inline into its own parcel.
 */
package com.galdanor.eld.objectutils.entity.invite

import android.os.Parcel
import android.os.Parcelable

data class Address(
        val address: String?,
        val city: String?,
        val state: Long?,
        val zipCode: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(address)
            writeString(city)

            // A nullable Long has no direct parcel form, so a flag goes first. For example, state
            // = 5 writes int 1 and then long 5, while null writes only int 0.
            if (state == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(state)
            }

            writeString(zipCode)
        }
    }

    companion object {

        class AddressCreator : Parcelable.Creator<Address> {

            override fun createFromParcel(parcel: Parcel): Address {
                return with(parcel) {

                    val address = readString()
                    val city = readString()
                    // The flag is read first and decides whether a long follows. A flag of 0
                    // leaves the long unread, which matches what the writer wrote for null.
                    val state = if (readInt() == 0) null else readLong()
                    val zipCode = readString()

                    Address(
                            address,
                            city,
                            state,
                            zipCode
                    )
                }
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = AddressCreator()
    }
}
