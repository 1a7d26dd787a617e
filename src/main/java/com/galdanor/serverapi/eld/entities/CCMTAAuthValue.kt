/*
 * Wraps a single authentication value string in one immutable data class.
 */
package com.galdanor.serverapi.eld.entities

data class CCMTAAuthValue(val authenticationValue: String)
