/*
 * Suspend step, run with a coroutine scope, that hands the credentials captured at construction to
 * the manager's sdkManager through applyCredentials.
 */
package com.galdanor.eld.state.pridatra

import app.pridatra.model.PridatraCredentialEntity
import kotlinx.coroutines.CoroutineScope

@Suppress("RedundantSuspendModifier")
internal class PridatraManagerStartSdkLogicClosure2x1(
    private val manager: PridatraManager,
    private val credentials: PridatraCredentialEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        manager.sdkManager.applyCredentials(credentials)
    }
}
