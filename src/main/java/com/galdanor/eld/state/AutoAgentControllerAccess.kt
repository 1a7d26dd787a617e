package com.galdanor.eld.state

import com.galdanor.deviceapi.entities.Version
import io.reactivex.subjects.BehaviorSubject

/**
 * Property-style reads of AutoAgentController's state for Kotlin callers; the controller keeps the
 * fields private behind its get- functions.
 */
val AutoAgentController.connectionStateSubject: BehaviorSubject<AutoAgentController.ConnectionSnapshot>
    get() = getConnectionStateSubject()

val AutoAgentController.version: Version?
    get() = getVersion()

val AutoAgentController.protocolState: AutoAgentController.ProtocolState
    get() = getProtocolState()
