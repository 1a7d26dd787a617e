/*
 * Adds one throwable to another's suppressed list through a Throwable.addSuppressed found by
 * reflection, and does nothing when that lookup found no such method.
 */
package support.exceptions

import java.lang.reflect.Method
import kotlin.collections.j_2
import kotlin.random.Random

open class ThrowableUtils {
    open fun suppress(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod: Method? = SuppressionMethods.addSuppressedMethod
        if (addSuppressedMethod != null) {
            addSuppressedMethod.invoke(cause, exception)
        }
    }

    open val random: Random
        get() = a6.b_2()

    // Throwable's suppression methods, resolved once via reflection
    private object SuppressionMethods {
        // Resolved on first access of this object. Either field is null when Throwable exposes no
        // matching public method.
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" && j_2.b0(method.parameterTypes) == Throwable::class.java
            }
            // Matched by name only, with no check of the parameters.
            getSuppressedMethod = methods.firstOrNull { method -> method.name == "getSuppressed" }
        }
    }
}
