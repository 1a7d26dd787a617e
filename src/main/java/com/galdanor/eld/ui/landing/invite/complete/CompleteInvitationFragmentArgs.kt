/*
 * Navigation arguments for the completion screen, holding the single isCompanyDriver flag.
 */
package com.galdanor.eld.ui.landing.invite.complete

import android.os.Bundle
import androidx.navigation.NavArgs

data class CompleteInvitationFragmentArgs(
    val isCompanyDriver: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompleteInvitationFragmentArgs {
            bundle.setClassLoader(CompleteInvitationFragmentArgs::class.java.classLoader)
            // The flag has no default, so a bundle without the key fails at once instead of
            // silently reading false.
            if (!bundle.containsKey("isCompanyDriver")) {
                throw IllegalArgumentException("Required argument \"isCompanyDriver\" is missing and does not " +
                        "have an android:defaultValue")
            }
            val isCompanyDriver = bundle.getBoolean("isCompanyDriver")
            return CompleteInvitationFragmentArgs(isCompanyDriver)
        }
    }
}
