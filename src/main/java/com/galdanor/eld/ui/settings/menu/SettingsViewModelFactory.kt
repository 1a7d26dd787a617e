package com.galdanor.eld.ui.settings.menu

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Builds the settings screen's view model and passes it the SavedStateHandle supplied for the
 * owner; no default arguments are given.
 */
internal class SettingsViewModelFactory(owner: SavedStateRegistryOwner) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * key and modelClass are ignored and a SettingsViewModel is always returned, so only request
     * that class.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, savedStateHandle: SavedStateHandle): T {
        @Suppress("UNCHECKED_CAST")
        return SettingsViewModel(savedStateHandle) as T
    }
}
