/*
 * Implements FmcsaApi with one call: ping wraps a new FmcsaPingTask in runOrAttach and returns its
 * FmcsaPing result as a Single.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.FmcsaApi
import com.galdanor.serverapi.eld.entities.FmcsaPing
import fmcsatasks.FmcsaPingTask
import io.reactivex.Single

internal class FmcsaApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    FmcsaApi {
    override fun ping(): Single<FmcsaPing> {
        return networkOperationHelper.runOrAttach(FmcsaPingTask())
    }
}
