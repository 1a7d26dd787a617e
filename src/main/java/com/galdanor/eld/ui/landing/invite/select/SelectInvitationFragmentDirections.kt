/*
 * Builds the navigation action from invitation selection to driver info. toDriverInfo wraps a
 * DriverInfoData in a private NavDirections whose actionId is the toDriverInfo action. Its
 * arguments Bundle is built anew on each read.
 */
package com.galdanor.eld.ui.landing.invite.select

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.invite.driverinfo.DriverInfoData
import java.io.Serializable

class SelectInvitationFragmentDirections private constructor() {
    companion object {
        fun toDriverInfo(driverinfodata: DriverInfoData): NavDirections {
            return ActionSelectInvitationFragmentToDriverInfoFragment(driverinfodata)
        }
    }

    /**
     * As a data class, two actions holding equal DriverInfoData compare equal.
     */
    private data class ActionSelectInvitationFragmentToDriverInfoFragment constructor(
        val driverinfodata: DriverInfoData
    ) : NavDirections {
        override val actionId: Int = R.id.toDriverInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The value goes under the key driverinfodata, stored as Parcelable when
                // DriverInfoData implements it and otherwise as Serializable. If it implements
                // neither, reading arguments throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(DriverInfoData::class.java)) {
                    result.putParcelable("driverinfodata", driverinfodata as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DriverInfoData::class.java)) {
                    result.putSerializable("driverinfodata", driverinfodata as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        DriverInfoData::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
