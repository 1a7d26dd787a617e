/*
 * Names and describes one Canadian restart rule, identified by its id.
 */
package com.galdanor.serverapi.eld.entities

data class CanadaRestartRule (
    val id: Long,
    val name: String,
    val description: String
)
