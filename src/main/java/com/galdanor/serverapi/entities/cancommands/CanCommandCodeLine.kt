/*
 * Pairs one CAN command code string with its comment text.
 */
package com.galdanor.serverapi.entities.cancommands

data class CanCommandCodeLine(
    var code: String,
    var comment: String
)
