package com.galdanor.eld.ui.common

import java.io.Serializable

/**
 * What the password request shows and checks: the account's username, and the stored password the
 * typed one must match.
 */
data class RequestPasswordDialogData(
    val username: String,
    val password: String
) : Serializable
