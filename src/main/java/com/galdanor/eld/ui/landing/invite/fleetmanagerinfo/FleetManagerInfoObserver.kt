/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each changed value to it. Equality
 * and hash follow the wrapped function rather than the wrapper. Two wrappers around the same
 * function therefore compare equal, and so does any Observer that is also a FunctionAdapter with
 * that delegate.
 */
package com.galdanor.eld.ui.landing.invite.fleetmanagerinfo

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FleetManagerInfoObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return when {
            other is Observer<*> && other is FunctionAdapter ->
                this.functionDelegate == other.functionDelegate
            else -> false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
