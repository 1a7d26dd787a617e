/*
 * Non-blocking init task that is due when the notes DAO's isEmpty emits true; its run fetches
 * vehicles from the server and saves the list through the notes DAO on the io scheduler.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class VehicleListDownloader constructor(
        private val dataStorage: AppDatabase,
        private val server: EldServer,
) : InitTask {

    override fun isBlocking() = false

    override fun needsUpdate(): Single<Boolean> = dataStorage.notesDao().isEmpty()

    override fun run(): Completable {
        // The save starts only after a successful response, so a network failure leaves stored
        // notes untouched.
        return server.vehicleApi.getVehicles()
                .flatMapCompletable { list ->
                    dataStorage.notesDao()
                            .saveNotes(list)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                }
    }

}
