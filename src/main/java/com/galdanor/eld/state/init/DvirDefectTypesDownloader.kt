/*
 * Downloads DVIR defect types and inserts them through the DVIR DAO, with a migration flag in
 * preferences that can force a fresh download. The task is due when the DAO's observeSync emits
 * false or the flag reads true, and the flag is cleared only after an insert completes.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import migration.MigrationHelper
import dvir.DvirDefectType2
import app.prefs.PreferenceStore

class DvirDefectTypesDownloader(
        private val storage: PreferenceStore,
        private val dataStorage: AppDatabase,
        private val server: EldServer,
) : InitTask {

    override fun isBlocking() = false

    override fun needsUpdate(): Single<Boolean> {
        return dataStorage.dvirDao().observeSync()
                .map {
                    // Comparing with == true treats a null result from isUpdateRequired as not
                    // required.
                    !it || MigrationHelper.isUpdateRequired(storage) == true
                }
    }

    override fun run(): Completable {
        return server.dvirApi.getDefectTypes()
                .flatMapCompletable { saveDefectTypes(it) }
                .doOnSubscribe { Logger.log(TAG, "Download DVIR defect types") }
    }

    private fun saveDefectTypes(values: List<DvirDefectType2>): Completable {
        return dataStorage.dvirDao()
                .insertDefects(values)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete {
                    // Runs only when the insert succeeds, so a failed insert leaves the flag set
                    // and the task due again.
                    MigrationHelper.setUpdateRequired(storage, false)
                }
    }

    companion object {
        private const val TAG = "DvirDownloader"
    }

}
