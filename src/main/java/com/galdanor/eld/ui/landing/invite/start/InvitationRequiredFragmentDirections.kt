/*
 * Builds the navigation actions that leave the invitation-required screen, each packing its
 * payload into a Bundle under a fixed key. The companion's two factory methods are the only way to
 * create them, since the outer constructor and both action classes are private. The fragment
 * passes the result to NavController.navigate, which uses actionId to pick the destination and
 * arguments for its data.
 */
package com.galdanor.eld.ui.landing.invite.start

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import java.io.Serializable

class InvitationRequiredFragmentDirections private constructor() {
    companion object {
        fun actionToSelectInvitationFragment(
            invitations: Array<Invitation>
        ): NavDirections {
            return ActionToSelectInvitationFragment(invitations)
        }

        fun actionToFleetManagerInfoFragment(
            fleetmanagerinfo: FleetManagerInfo
        ): NavDirections {
            return ActionToFleetManagerInfoFragment(fleetmanagerinfo)
        }
    }

    private class ActionToSelectInvitationFragment(
        private val invitations: Array<Invitation>
    ) :
        NavDirections {
        override val actionId: Int = R.id.action_to_select_invitation_fragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The cast succeeds only when Invitation implements Parcelable, because JVM arrays
                // are checked by element type. The receiving screen must read the array under the
                // same "invitations" key.
                bundle.putParcelableArray("invitations", invitations as Array<Parcelable>)
                return bundle
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToSelectInvitationFragment) return false

            if (invitations != other.invitations) return false
            return true
        }

        override fun hashCode(): Int {
            // Hashes by element contents, so two arrays holding equal invitations give the same
            // value.
            return invitations.contentHashCode()
        }

        override fun toString(): String {
            // contentToString lists the elements instead of the array's type and identity hash.
            return "ActionInvitationRequiredFragmentToSelectInvitationFragment(invitations=${
                invitations.contentToString()
            })"
        }
    }

    private class ActionToFleetManagerInfoFragment(private val fleetmanagerinfo: FleetManagerInfo) :
        NavDirections {
        override val actionId: Int = R.id.action_to_fleet_manager_info_fragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The type is checked at runtime on each read of arguments. Parcelable wins when
                // both interfaces are implemented, and Serializable is the fallback. Any other
                // type makes every navigation with this action throw, and the receiver must read
                // the "fleetmanagerinfo" key.
                if (Parcelable::class.java.isAssignableFrom(FleetManagerInfo::class.java)) {
                    bundle.putParcelable("fleetmanagerinfo", fleetmanagerinfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FleetManagerInfo::class.java)) {
                    bundle.putSerializable("fleetmanagerinfo", fleetmanagerinfo as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        FleetManagerInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return bundle
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToFleetManagerInfoFragment) return false

            if (fleetmanagerinfo != other.fleetmanagerinfo) return false
            return true
        }

        override fun hashCode(): Int {
            return fleetmanagerinfo.hashCode()
        }

        override fun toString(): String {
            return "ActionInvitationRequiredFragmentToFleetManagerInfoFragment(" +
                "fleetmanagerinfo=$fleetmanagerinfo)"
        }
    }
}
