package com.galdanor.eld.state

import app.repository.AttachmentDao as ConnectionRepository

/**
 * Sends the connections recorded at [time] for [companyId] through the repository.
 */
internal class ConnectionSyncManagerSendConnectionsClosure2(
    private val connectionRepository: ConnectionRepository,
    private val time: Long,
    private val companyId: Long?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Suspends until the repository call returns; a null companyId is handed on unchanged
        // rather than skipped.
        connectionRepository.updateParent(time, companyId)
    }
}
