package com.galdanor.eld.ui.settings.eld.hos.edit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that wraps a function; two wrappers of the same function are equal.
internal class FunctionObserver(private val function: (value: Any?) -> Unit)
      : Observer<Any?>, FunctionAdapter {

    override fun onChanged(p0: Any?) = function(p0)

    override val functionDelegate = function

    /**
     * Equality goes by the wrapped function, so any FunctionAdapter observer over the same
     * function matches and can be found again for removal.
     */
    override fun equals(other: Any?): Boolean =
          other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate

    /**
     * Hashes the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
