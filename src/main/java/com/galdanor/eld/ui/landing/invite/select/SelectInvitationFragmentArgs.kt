/*
 * Holds the arguments of the invitation selection screen and rebuilds them from a navigation
 * Bundle. fromBundle reads the required invitations array and casts each parcelable back to
 * Invitation. It throws IllegalArgumentException when the key is missing or its value is null.
 */
package com.galdanor.eld.ui.landing.invite.select

import android.os.Bundle
import androidx.navigation.NavArgs
import com.galdanor.eld.objectutils.entity.invite.Invitation

data class SelectInvitationFragmentArgs(
    val invitations: Array<Invitation>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectInvitationFragmentArgs {
            // The class loader is set so the Invitation parcelables can be unmarshalled from the
            // bundle.
            bundle.classLoader = SelectInvitationFragmentArgs::class.java.classLoader
            val __invitations: Array<Invitation>?
            if (bundle.containsKey("invitations")) {
                val parcelablesBundle = bundle.getParcelableArray("invitations")
                __invitations = if (parcelablesBundle != null) {
                    // Each element is copied into a typed array because getParcelableArray returns
                    // a Parcelable array, which cannot be cast directly to Array<Invitation>.
                    Array(parcelablesBundle.size) {
                        parcelablesBundle[it] as Invitation
                    }
                } else null

                if (__invitations == null) {
                    throw IllegalArgumentException("Argument \"invitations\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"invitations\" is missing and does not have an android:defaultValue")
            }
            return SelectInvitationFragmentArgs(__invitations)
        }
    }
}
