/*
 * Fetches a list of records from the server's vehicle API and passes it to the photo DAO's delete
 * call, as a non-blocking init task whose update check is the photo DAO's isEmpty result.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import ifta.model.Jurisdiction

class PendingLogUploader(
    private val dataStorage: AppDatabase,
    private val server: EldServer) : InitTask {

    override fun needsUpdate(): Single<Boolean> {
        return dataStorage.photoDao().isEmpty()
    }

    override fun run(): Completable {
        // The Completable finishes only after the fetch and the deletion both succeed; an error
        // from either one fails it.
        return server.vehicleApi.getVehicleTypes()
                .flatMapCompletable { records ->
                    return@flatMapCompletable uploadBatch(records)
                }
    }

    // Both subscription and observation happen on the same background scheduler.
    private fun uploadBatch(list: ArrayList<Jurisdiction>): Completable {
        return dataStorage.photoDao().deletePhotos(list)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
    }

    override fun isBlocking(): Boolean {
        return false
    }
}
