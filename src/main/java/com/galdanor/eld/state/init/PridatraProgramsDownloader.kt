/*
 * Init task that fills the stored trip list from the server's HOS records when that list is empty;
 * being non-blocking, it runs only when that check asks for it.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

class PridatraProgramsDownloader(
    private val dataStorage: AppDatabase,
    private val eldServer: EldServer
) : InitTask {
    override fun needsUpdate(): Single<Boolean> {
        return rxSingle { dataStorage.settingsDao().listTrips().isEmpty() }
    }

    override fun run(): Completable {
        return rxCompletable {
            val result = eldServer.getHosApi().getHosRecords()
            // A thrown fetch or save error fails the Completable, which initialize() treats as a
            // task failure.
            dataStorage.settingsDao().saveTrips(result)
        }
    }

    override fun isBlocking(): Boolean {
        return false
    }
}
