/*
 * Carries four strings (username, password, autoAgentSN, vin) through an Android Parcel.
 * writeToParcel writes them in a fixed order, and the nested creator reads them back in that same
 * order. The creator is exposed as the static CREATOR field.
 */
package com.galdanor.eld.objectutils.entity.driver

import android.os.Parcel
import android.os.Parcelable

data class EmulationModeData(
    val username: String,
    val password: String,
    val autoAgentSN: String,
    val vin: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(username)
            writeString(password)
            writeString(autoAgentSN)
            writeString(vin)
        }
    }

    companion object {

        class EmulationModeDataCreator: Parcelable.Creator<EmulationModeData> {

            /**
             * Reads the strings in the order writeToParcel wrote them. Each read is asserted with
             * !!, so a null string in the parcel throws NullPointerException and no object is
             * built.
             */
            override fun createFromParcel(parcel: Parcel): EmulationModeData {
                return with(parcel) {
                    EmulationModeData(
                            username = readString()!!,
                            password = readString()!!,
                            autoAgentSN = readString()!!,
                            vin = readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<EmulationModeData?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = EmulationModeDataCreator()
    }
}
