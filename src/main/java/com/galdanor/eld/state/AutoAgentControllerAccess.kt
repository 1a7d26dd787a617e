package com.galdanor.eld.state

import com.galdanor.deviceapi.entities.Version

/**
 * Property-style reads of AutoAgentController's state for Kotlin callers; the controller keeps the
 * fields private behind its get- functions.
 */
val AutoAgentController.version: Version?
    get() = getVersion()

val AutoAgentController.protocolState: AutoAgentController.ProtocolState
    get() = getProtocolState()
