/*
 * Sealed set of authentication outcomes; setAuthState takes one with a session id, clears that
 * session and publishes the pair to subscribers.
 */
package com.galdanor.eld.state.authorization

sealed class AuthEvent {
    object Login : AuthEvent()
    object Logout : AuthEvent()
    object Reset : AuthEvent()
    class EmailChangeEvent(val newEmail: String) : AuthEvent()
    object Expired : AuthEvent()
    object Refresh : AuthEvent()
    object Blocked : AuthEvent()
    object LoginNotActive : AuthEvent()
    object AccountNotActive : AuthEvent()
    object AccountNotConnected : AuthEvent()
}
