/*
 * Wraps a function as a LiveData Observer that passes each value through to it.
 */
package com.galdanor.eld.ui.log

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T?) {
        function(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equality follows the wrapped function, so two wrappers around the same function count as
     * equal observers.
     */
    override fun equals(other: Any?): Boolean =
        (other is Observer<*> && other is FunctionAdapter) &&
                functionDelegate == (other as FunctionAdapter).functionDelegate

    override fun hashCode(): Int =
        functionDelegate.hashCode()
}
