/*
 * Holds the one required navigation argument, a FleetManagerInfo, and rebuilds it from a Bundle.
 * fromBundle first checks that the key is present, then reads and casts the stored value. It
 * throws IllegalArgumentException when the key is absent or holds null, and
 * UnsupportedOperationException when the type is neither Parcelable nor Serializable. Equality,
 * hash and text depend only on the wrapped value.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import java.io.Serializable

class FleetManagerInfoFragmentArgs(
    val fleetManagerInfo: FleetManagerInfo
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FleetManagerInfoFragmentArgs {
            // The class loader must be set before any read, so that the bundle can unparcel the
            // custom FleetManagerInfo type.
            bundle.classLoader = FleetManagerInfoFragmentArgs::class.java.classLoader
            // Checking the key separately lets a missing key and a key stored with null fail with
            // different messages.
            if (!bundle.containsKey("fleetmanagerinfo")) {
                throw IllegalArgumentException("Required argument \"fleetmanagerinfo\" is missing and does not have an android:defaultValue")
            }
            return FleetManagerInfoFragmentArgs(
                if (Parcelable::class.java.isAssignableFrom(FleetManagerInfo::class.java) || Serializable::class.java.isAssignableFrom(
                        FleetManagerInfo::class.java
                    )
                ) {
                    @Suppress("DEPRECATION")
                    bundle.get("fleetmanagerinfo") as FleetManagerInfo?
                        ?: throw IllegalArgumentException("Argument \"fleetmanagerinfo\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        FleetManagerInfo::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FleetManagerInfoFragmentArgs) {
            return false
        }
        // equals and hashCode both use only fleetManagerInfo, which keeps them consistent with
        // each other.
        if (fleetManagerInfo != other.fleetManagerInfo) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return fleetManagerInfo.hashCode()
    }

    override fun toString(): String {
        return "FleetManagerInfoFragmentArgs(fleetmanagerinfo=$fleetManagerInfo)"
    }
}
