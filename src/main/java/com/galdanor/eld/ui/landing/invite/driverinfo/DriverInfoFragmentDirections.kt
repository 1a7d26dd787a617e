/*
 * Builds the NavDirections the driver info screen uses to leave it: an alert action with no
 * arguments, a move to invitation completion carrying a company-driver flag, and a move to
 * invitation selection carrying an array of invitations. The short names delegate to the longer
 * factory methods. Each factory wraps a fixed action id and, where arguments are needed, a private
 * class whose arguments getter packs a fresh Bundle on every read. The private constructor leaves
 * the companion as the only entry point.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdanor.eld.R
import com.galdanor.eld.objectutils.entity.invite.Invitation

class DriverInfoFragmentDirections private constructor() {
    companion object {
        // Names the driver info screen calls.
        fun toAlert(): NavDirections = actionDriverInfoFragmentWithoutArguments()

        fun toConfirmation(isCompanyDriver: Boolean): NavDirections =
            actionDriverInfoFragmentToCompleteInvitationFragment(isCompanyDriver)

        fun toInvitations(invitations: Array<Invitation>): NavDirections =
            actionDriverInfoFragmentToSelectInvitation(invitations)

        fun actionDriverInfoFragmentWithoutArguments(): NavDirections {
            // ActionOnlyNavDirections carries just this action id with an empty argument Bundle.
            return ActionOnlyNavDirections(R.id.action_driverInfoFragment_without_arguments)
        }

        fun actionDriverInfoFragmentToCompleteInvitationFragment(
            isCompanyDriver: Boolean
        ): NavDirections {
            return ActionDriverInfoFragmentToCompleteInvitationFragment(
                isCompanyDriver
            )
        }

        fun actionDriverInfoFragmentToSelectInvitation(
            invitations: Array<Invitation>
        ): NavDirections {
            return ActionDriverInfoFragmentToSelectInvitationFragment(
                invitations
            )
        }
    }

    private data class ActionDriverInfoFragmentToCompleteInvitationFragment(
        val isCompanyDriver: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_driverInfoFragment_to_completeInvitationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored under the "isCompanyDriver" key, which the destination has to read back
                // by that exact name.
                result.putBoolean("isCompanyDriver", isCompanyDriver)
                return result
            }
    }

    /**
     * Not a data class, so its equals, hashCode and toString are written out below for the array
     * field.
     */
    private class ActionDriverInfoFragmentToSelectInvitationFragment(
        val invitations: Array<Invitation>
    ) : NavDirections {
        override val actionId: Int = R.id.action_driverInfoFragment_to_selectInvitationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The array goes in under the "invitations" key, and this call compiles only
                // because Invitation is Parcelable.
                result.putParcelableArray("invitations", invitations)
                return result
            }

        // Arrays are compared by reference, while the hash covers their content.
        override fun equals(other: Any?): Boolean {
            return (this === other) ||
                (other is ActionDriverInfoFragmentToSelectInvitationFragment &&
                    invitations == other.invitations)
        }

        override fun hashCode(): Int {
            return invitations.contentHashCode()
        }

        override fun toString(): String {
            return "ActionDriverInfoFragmentToSelectInvitationFragment(invitations=" +
                invitations.contentToString() + ")"
        }
    }
}
