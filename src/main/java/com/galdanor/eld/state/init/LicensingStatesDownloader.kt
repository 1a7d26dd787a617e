/*
 * Non-blocking init task that is due when the setting DAO lists no settings; its run fetches
 * licensing states from the file API and saves the response's states list through the setting DAO
 * on the io scheduler.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle

class LicensingStatesDownloader constructor(
        private val dataStorage: AppDatabase,
        private val server: EldServer,
) : InitTask {

    override fun isBlocking() = false

    override fun needsUpdate(): Single<Boolean> {
        // rxSingle runs the suspending listSettings call in a coroutine on subscription and emits
        // true for an empty result.
        return rxSingle { dataStorage.settingDao().listSettings().isEmpty() }
    }

    override fun run(): Completable {
        return server.fileApi.getLicensingStates()
                .flatMapCompletable { data ->
                    dataStorage.settingDao()
                            .saveSettings(data.states)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                }
    }

}
