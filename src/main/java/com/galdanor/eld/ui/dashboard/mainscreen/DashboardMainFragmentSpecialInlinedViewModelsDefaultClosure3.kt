/*
 * Gives back the ViewModelStore of a lazily resolved owner, and reading the Lazy value here is
 * what first resolves that owner.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class DashboardMainFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
