/*
 * Non-blocking init task that is due when the pending DAO's isEmpty emits true; its run fetches
 * vehicle models from the server and hands the whole list to the pending DAO's deleteAll.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DriverListDownloader constructor(
        private val dataStorage: AppDatabase,
        private val server: EldServer,
) : InitTask {

    override fun isBlocking() = false

    override fun needsUpdate(): Single<Boolean> {
        return dataStorage.pendingDao().isEmpty()
    }

    override fun run(): Completable {
        // The DAO Completable is subscribed and observed on the io scheduler, so the database work
        // runs off the thread that delivers the response.
        return server.vehicleApi.getVehicleModels()
                .flatMapCompletable { list ->
                    dataStorage.pendingDao()
                            .deleteAll(list)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                }
    }

}
