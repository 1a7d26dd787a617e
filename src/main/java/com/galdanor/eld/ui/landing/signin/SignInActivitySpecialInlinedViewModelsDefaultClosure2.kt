/*
 * Returns the given activity's own ViewModelStore on each call, so view models obtained through it
 * are kept in that activity's store.
 */
package com.galdanor.eld.ui.landing.signin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SignInActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
