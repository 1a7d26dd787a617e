/*
 * Implements RouteApi: fetchReleaseNotes runs a RoutesTask for the driver through runOrAttach and
 * returns its ReleaseNote list as a Single.
 */
package com.galdanor.eld.network.real

import app.eld.model.ReleaseNote
import com.galdanor.eld.network.RouteApi
import io.reactivex.Single
import routetasks.RoutesTask

internal class ReportApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    RouteApi {
    override fun fetchReleaseNotes(driverId: Long): Single<List<ReleaseNote>> {
        return networkOperationHelper.runOrAttach(RoutesTask(driverId))
    }
}
