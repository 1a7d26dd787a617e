/*
 * Lets a ViewModelProvider build SignInViewModel with the auto sign-in flag and landing mode given
 * at construction.
 */
package com.galdanor.eld.ui.landing.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.ui.landing.LandingMode

class SignInViewModelFactory(
    private val autoSignIn: Boolean,
    private val landingMode: LandingMode
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Rejecting every other class keeps the unchecked cast below sound.
        if (modelClass != SignInViewModel::class.java) {
            throw IllegalArgumentException(modelClass.toString())
        }
        return SignInViewModel(autoSignIn, landingMode) as T
    }
}
