package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import k5.t_2

class PendingLogUploader(
    private val dataStorage: AppDatabase,
    private val server: EldServer) : InitTask {

    override fun needsUpdate(): t_2<Boolean> {
        return dataStorage.locationDao().isEmpty()
    }

    /**
     * Fetches vehicle records and hands each emitted list to uploadBatch; the Completable finishes
     * only after that upload completes, and an error from either step fails this task.
     */
    override fun run(): Completable {
        return server.vehicleApi.getVehicles()
                .flatMapCompletable { records ->
                    return@flatMapCompletable uploadBatch(records)
                }
    }

    // Both subscription and observation happen on the same background scheduler.
    private fun uploadBatch(list: ArrayList<EventRecord>): Completable {
        return dataStorage.locationDao().upload(list)
                .subscribeOn(G5.a_2.c())
                .observeOn(G5.a_2.c())
    }

    /**
     * Non-blocking, so initialization need not wait for this upload.
     */
    override fun isBlocking(): Boolean {
        return false
    }
}
