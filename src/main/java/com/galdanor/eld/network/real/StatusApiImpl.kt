package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import k5.t_2
import statustasks.ConnectionStatusTask

internal class StatusApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.ConnectionApi {
    override fun observeConnected(): t_2<Boolean> {
        // Uses runOrAttach, so observers may join a connection check already in flight instead of
        // starting a second one.
        return this.networkOperationHelper.runOrAttach(ConnectionStatusTask())
    }
}
