/*
 * Non-blocking init task that fetches certificates from the certificate API and saves them as
 * transponders, due when the certificate DAO lists none.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

class TranspondersDownloader(
    private val dataStorage: AppDatabase,
    private val eldServer: EldServer,
) : InitTask {
    /**
     * rxCompletable runs both suspending calls in order on subscription; if the fetch fails
     * nothing is saved, and either failure errors the Completable.
     */
    override fun run(): Completable = rxCompletable {
        val list = eldServer.certificateApi.getCertificates()
        dataStorage.certificateDao().saveTransponders(list)
    }

    override fun isBlocking() = false

    override fun needsUpdate(): Single<Boolean> = rxSingle {
        dataStorage.certificateDao().listCertificates().isEmpty()
    }
}
