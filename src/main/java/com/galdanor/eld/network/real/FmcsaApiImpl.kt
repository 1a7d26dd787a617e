package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import com.galdanor.serverapi.eld.entities.FmcsaPing
import fmcsatasks.FmcsaPingTask
import k5.t_2

/**
 * Wraps the ping task; repeated pings may share one task that is already in flight.
 */
internal class FmcsaApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.FmcsaApi {
    override fun getFmcsaPing(): t_2<FmcsaPing> {
        return networkOperationHelper.runOrAttach(FmcsaPingTask())
    }
}
