/*
 * Rebuilds the driver info screen's one required argument from a navigation Bundle by reading the
 * DriverInfoData stored under "driverinfodata" by the fleet manager info directions. fromBundle
 * checks three things in turn: that the key is present, that the type can be held in a Bundle at
 * all, and that the stored value is non-null. It throws a separate exception for each failure.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class DriverInfoFragmentArgs(
    val driverinfodata: DriverInfoData
) : NavArgs {
    val driverInfoData: DriverInfoData
        get() = driverinfodata

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DriverInfoFragmentArgs {
            // Set before any value is read, so that app classes such as DriverInfoData can be
            // unparceled from the Bundle.
            bundle.classLoader = DriverInfoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("driverinfodata")) {
                throw IllegalArgumentException("Required argument \"driverinfodata\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(DriverInfoData::class.java) &&
                !Serializable::class.java.isAssignableFrom(DriverInfoData::class.java)
            ) {
                throw UnsupportedOperationException(
                    ((((DriverInfoData::class.java.getName() + " must implement Parcelable") + " or Serializable") + " or must be an Enum.")
                    )
                )
            }
            return DriverInfoFragmentArgs(
                (bundle["driverinfodata"] as DriverInfoData?) ?: throw IllegalArgumentException(
                    "Argument \"driverinfodata\" is marked as non-null but was passed a null value."
                )
            )
        }
    }
}
