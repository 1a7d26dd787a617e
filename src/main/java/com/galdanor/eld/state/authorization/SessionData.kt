/*
 * Mutable holder for one session's AuthSession, which stays null until putSession sets it.
 */
package com.galdanor.eld.state.authorization

import com.galdanor.serverapi.entities.auth.AuthSession

data class SessionData(var authSession: AuthSession? = null)
