/*
 * Chooses the CreationExtras for creating a view model, using the caller's producer when one is
 * given.
 */
package com.galdanor.eld.ui.landing.signin

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SignInActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity's default extras are read only when extrasProducer is null, at call time.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
