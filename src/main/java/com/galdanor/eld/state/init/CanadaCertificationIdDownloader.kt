/*
 * Fetches two Canadian certification IDs from the server's file API and stores each under its own
 * preference key; it reports itself as blocking and is due whenever either key is absent.
 */
package com.galdanor.eld.state.init

import com.galdanor.eld.network.EldServer
import io.reactivex.Completable
import io.reactivex.Single
import app.prefs.PreferenceStore

class CanadaCertificationIdDownloader(
    private val secureStorage: PreferenceStore,
    private val server: EldServer,
) : InitTask {

    override fun isBlocking() = true

    /**
     * Single.just reads both keys when this method is called, not when the result is subscribed,
     * and one missing ID is enough to return true.
     */
    override fun needsUpdate(): Single<Boolean> = Single.just(
        secureStorage.get("KEY_ELD_CANADA_AA2_CERTIFICATION_ID") == null ||
            secureStorage.get("KEY_ELD_CANADA_AA3_CERTIFICATION_ID") == null,
    )

    override fun run(): Completable {
        // Chained with andThen, so AA2 is requested only after the AA3 value is saved, and an AA3
        // failure ends the run before AA2 is fetched; both IDs are fetched again even when only
        // one was missing.
        return downloadAa3CertificationId()
            .andThen(downloadAa2CertificationId())
    }

    private fun downloadAa2CertificationId(): Completable {
        return server.fileApi.getCertificationId("EZAND2")
            .flatMapCompletable { aa2CertificationId ->
                Completable.fromAction {
                    secureStorage.put(
                        "KEY_ELD_CANADA_AA2_CERTIFICATION_ID",
                        aa2CertificationId,
                    )
                }
            }
    }

    private fun downloadAa3CertificationId(): Completable {
        return server.fileApi.getCertificationId("EZAND3")
            .flatMapCompletable { aa3CertificationId ->
                Completable.fromAction {
                    secureStorage.put(
                        "KEY_ELD_CANADA_AA3_CERTIFICATION_ID",
                        aa3CertificationId,
                    )
                }
            }
    }
}
