/*
 * Carries the signing-in driver's email, driver and company ids, landing mode and optional
 * emulation data between Android components as a Parcelable. writeToParcel and SignInDataCreator
 * must handle the fields in exactly the same order. The nullable emulation data is preceded by an
 * int flag: 0 means absent and 1 means its own parcel data follows.
 */
package com.galdanor.eld.ui.landing.signin

import android.os.Parcel
import android.os.Parcelable
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.ui.landing.LandingMode

data class SignInData(
    private val driverEmail: String,
    val driverId: Long,
    val companyId: Long,
    val landingMode: LandingMode,
    val emulationModeData: EmulationModeData?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(driverEmail)
        dest.writeLong(driverId)
        dest.writeLong(companyId)
        // The enum is stored by its name, so renaming a LandingMode constant makes valueOf throw
        // IllegalArgumentException on parcels written under the old name.
        dest.writeString(landingMode.name)
        if (emulationModeData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            emulationModeData.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignInData> = SignInDataCreator()
    }

    class SignInDataCreator : Parcelable.Creator<SignInData> {

        override fun createFromParcel(parcel: Parcel): SignInData {
            // A null email string in the parcel makes the !! throw a NullPointerException.
            return SignInData(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                LandingMode.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    EmulationModeData.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<SignInData?> {
            return arrayOfNulls(size)
        }
    }
}
