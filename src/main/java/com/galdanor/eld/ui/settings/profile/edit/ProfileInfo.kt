/*
 * Holds a driver's editable profile fields, built from a DriverInfo and stored in SavedStateHandle
 * by the edit view model. writeToParcel and the private Parcel constructor must keep the same
 * field order. Each nullable Long is written as an int flag followed by the value only when
 * present.
 */
package com.galdanor.eld.ui.settings.profile.edit

import android.os.Parcel
import android.os.Parcelable
import com.galdanor.eld.repository.MeasurementSystem
import app.eld.model.DriverInfo

data class ProfileInfo(
        val driverId: Long?,
        var firstName: String?,
        var lastName: String?,
        val email: String?,
        var phone: String?,
        var licenseNumber: String?,
        var licensingState: String?,
        var licensingStateId: Long?,
        val measurementSystem: MeasurementSystem) : Parcelable {

    /**
     * A null driver phone becomes an empty string, and the licensing state name starts null so the
     * caller can fill it from licensingStateId.
     */
    constructor(driver: DriverInfo) : this(
            driver.id,
            driver.firstName,
            driver.lastName,
            driver.email,
            if (driver.phone != null) driver.phone else "",
            driver.licenseNumber,
            null,
            driver.licensingStateId,
            driver.measurementSystem)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileInfo> = ProfileInfoCreator()
    }

    class ProfileInfoCreator : Parcelable.Creator<ProfileInfo> {
        override fun createFromParcel(parcel: Parcel): ProfileInfo = ProfileInfo(parcel)

        override fun newArray(size: Int): Array<ProfileInfo?> = arrayOfNulls(size)
    }

    /**
     * Reads in exactly the order writeToParcel writes; a flag of 0 means the Long was null and no
     * value follows it.
     */
    @Suppress("ComplexMethod")
    private constructor(parcel: Parcel) : this(
            driverId = if (parcel.readInt() == 0) null else parcel.readLong(),
            firstName = parcel.readString(),
            lastName = parcel.readString(),
            email = parcel.readString(),
            phone = parcel.readString(),
            licenseNumber = parcel.readString(),
            licensingState = parcel.readString(),
            licensingStateId = if (parcel.readInt() == 0) null else parcel.readLong(),
            measurementSystem = MeasurementSystem.valueOf(parcel.readString()))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (driverId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(driverId)
        }
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(licenseNumber)
        dest.writeString(licensingState)
        // Copied to a local val so the null check smart-casts it to Long, which a var property
        // does not allow.
        val licensingStateId = this.licensingStateId
        if (licensingStateId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(licensingStateId)
        }
        // Written as the enum name and read back with valueOf, so renaming a constant breaks
        // parcels written before the rename.
        dest.writeString(measurementSystem.name)
    }
}
