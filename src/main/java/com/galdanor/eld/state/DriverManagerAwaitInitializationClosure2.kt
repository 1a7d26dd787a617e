package com.galdanor.eld.state

/**
 * Passes the initialization flag through unchanged.
 */
internal class DriverManagerAwaitInitializationClosure2 : suspend (Boolean) -> Boolean {
    /**
     * The flag is returned as is, so a caller can use this as an identity predicate.
     */
    override suspend operator fun invoke(awaitDriverProfile: Boolean): Boolean = awaitDriverProfile
}
