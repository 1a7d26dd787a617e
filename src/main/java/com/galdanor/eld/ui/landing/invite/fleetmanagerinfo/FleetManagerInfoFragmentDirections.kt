/*
 * Builds the single navigation action from the fleet manager info screen to the driver info
 * screen, carrying one DriverInfoData. The arguments getter chooses how to store that value by
 * checking its class at run time. Parcelable is preferred, Serializable is the fallback, and any
 * other type throws. The "driverinfodata" key matches the one DriverInfoFragmentArgs.fromBundle
 * reads.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoData
import java.io.Serializable

class FleetManagerInfoFragmentDirections private constructor() {
    companion object {
        fun actionFleetManagerInfoFragmentToDriverInfoFragment(
            driverinfodata: DriverInfoData
        ): NavDirections {
            return ActionFleetManagerInfoFragmentToDriverInfoFragment(
                driverinfodata
            )
        }
    }

    private data class ActionFleetManagerInfoFragmentToDriverInfoFragment(
        val driverinfodata: DriverInfoData
    ) : NavDirections {
        override val actionId: Int = R.id.action_fleetManagerInfoFragment_to_driverInfoFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first, so a type that implements both interfaces is stored
                // as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(DriverInfoData::class.java)) {
                    result.putParcelable("driverinfodata", driverinfodata as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DriverInfoData::class.java)) {
                    result.putSerializable("driverinfodata", driverinfodata as Serializable)
                } else {
                    // Thrown each time arguments is read, not when the action is created.
                    throw UnsupportedOperationException(
                        ((((DriverInfoData::class.java.getName() +
                            " must implement Parcelable") + " or Serializable") + " or must be an Enum.")
                        )
                    )
                }
                return result
            }
    }
}
