/*
 * Pridatra status for the dashboard: message, optional action, error flag defaulting true.
 */
package com.galdanor.eld.ui.dashboard.eldstatus

import actions.ContextAction

data class PridatraState(
    val message: Int,
    val action: ContextAction?,
    val isError: Boolean = true
)
