/*
 * Builds a LogViewModel for a fixed logId, passing along the SavedStateHandle supplied by the
 * saved-state factory and ignoring the key.
 */
package com.galdanor.eld.ui.log

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galdanor.eld.state.LogId

class LogViewModelFactory(owner: SavedStateRegistryOwner, private val logId: LogId) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The cast is unchecked, so a LogViewModel is returned whatever modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = LogViewModel(logId, handle) as T
}
