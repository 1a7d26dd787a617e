/*
 * Implements ConnectionApi: ping sends a ConnectionStatusTask through runOrAttach and exposes its
 * Boolean result as a Single.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.ConnectionApi
import io.reactivex.Single
import statustasks.ConnectionStatusTask

internal class StatusApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    ConnectionApi {
    override fun ping(): Single<Boolean> {
        return this.networkOperationHelper.runOrAttach(ConnectionStatusTask())
    }
}
