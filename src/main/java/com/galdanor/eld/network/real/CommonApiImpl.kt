/*
 * Implements FileApi by turning each call into a server task or a direct API call. Most methods
 * build a task object and hand it to NetworkOperationHelper: runOrAttach for Single results, and
 * runOrAttachSuspended or runSuspended for suspend methods. The rest call EldCommon, EldApi,
 * EldLegalDocumentsApi or EldWebResources directly, returning results or throwing network and API
 * exceptions on the caller's thread. openStream and uploadDriverSupportLogs draw on the session
 * store for a driver's session.
 */
package com.galdanor.eld.network.real

import app.eld.model.CarConnection
import app.eld.model.EldPhoto
import app.serverapi.tasks.DownloadHosRulesTask
import app.serverapi.tasks.DownloadUserGuideTask
import app.serverapi.tasks.GeographicNamesDatabaseTask
import app.serverapi.tasks.GeographicNamesVersionTask
import app.serverapi.tasks.GetEldCanadaCertificationIdTask
import app.serverapi.tasks.GetEldSettingsOperation
import app.serverapi.tasks.GetLegalDocumentsOperation
import app.serverapi.tasks.GetServerTimeOperation
import app.serverapi.tasks.GetTimezonesOperation
import app.serverapi.tasks.GetVersionOperation
import app.serverapi.tasks.PostConnectionsOperation
import app.serverapi.tasks.SendSupportLogOperation
import app.serverapi.tasks.UpdateNotificationTokenTask
import app.serverapi.tasks.UploadPhotoTask
import app.serverapi.tasks.UploadSupportLogOperation
import com.galdanor.eld.network.FileApi
import com.galdanor.eld.objectutils.entity.LegalDocumentsData
import com.galdanor.eld.repository.Country
import com.galdanor.eld.state.authorization.AuthSessionStore
import com.galdanor.eld.state.support.SupportLogInfo
import com.galdanor.http.HttpResponse
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.common.BaseLegalDocumentApi
import com.galdanor.serverapi.eld.EldApi
import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.eld.EldLegalDocumentsApi
import com.galdanor.serverapi.eld.EldWebResources
import com.galdanor.serverapi.eld.entities.ServerUrl
import com.galdanor.serverapi.eld.entities.TimezonesData
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.NetworkException
import io.reactivex.Single
import settings.SettingsData
import java.io.File
import java.io.InputStream

/**
 * Each method wraps a server task; runOrAttach calls return Single handles, and suspend methods wait
 * for the result.
 */
class CommonApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
    private val authorizationProvider: AuthSessionStore
) : FileApi {
    override fun getLicensingStates(): Single<SettingsData> =
        networkOperationHelper.runOrAttach(GetEldSettingsOperation())

    override fun getTimezones(): Single<TimezonesData> =
        networkOperationHelper.runOrAttach(GetTimezonesOperation())

    override fun getGeoNamesVersion(country: Country): Single<Int> =
        networkOperationHelper.runOrAttach(GeographicNamesVersionTask(country))

    override fun downloadGeoNames(country: Country, targetFile: File): Single<File> =
        networkOperationHelper.runOrAttach(GeographicNamesDatabaseTask(country, targetFile))

    override fun getLegalDocuments(): Single<LegalDocumentsData> =
        networkOperationHelper.runOrAttach(GetLegalDocumentsOperation())

    /**
     * Runs an UploadPhotoTask for the driver's photo and returns Unit, so the caller only waits
     * for it to finish.
     */
    override suspend fun acceptLegalDocument(driverId: Long, photo: EldPhoto) {
        networkOperationHelper.runSuspended(UploadPhotoTask(driverId, photo))
    }

    override fun getCertificationId(eldId: String): Single<String> =
        networkOperationHelper.runOrAttach(GetEldCanadaCertificationIdTask(eldId))

    override fun getDownloadUrl(): Single<String> =
        networkOperationHelper.runOrAttach(GetVersionOperation())

    override fun getServerTime(): Single<Long> =
        networkOperationHelper.runOrAttach(GetServerTimeOperation())

    override fun getHosRules(): Single<DownloadHosRulesTask.HOSRules> =
        networkOperationHelper.runOrAttach(DownloadHosRulesTask())

    /**
     * The Boolean in the Single is the task's result; filePath and webLink go to
     * DownloadUserGuideTask as given.
     */
    override fun download(filePath: String, webLink: String): Single<Boolean> =
        networkOperationHelper.runOrAttach(DownloadUserGuideTask(filePath, webLink))

    /**
     * The returned Long comes from PostConnectionsOperation; the connections are passed to it
     * unchanged.
     */
    override suspend fun uploadLogEntries(
        driverId: Long,
        connections: List<CarConnection>
    ): Long = networkOperationHelper.runOrAttachSuspended(PostConnectionsOperation(driverId, connections))

    /**
     * Builds the address locally through EldCommon.getManualUrl; nothing is queued through the
     * helper, unlike the Single methods.
     */
    override fun getDownloadData(path: String): String = EldCommon.getManualUrl(path)

    @Throws(NetworkException::class)
    override fun execute(params: RequestParams): HttpResponse {
        // A new EldApi is created for each call, and its response is handed back to the caller
        // unchanged.
        return EldApi().execute(params)
    }

    @Throws(NetworkException::class)
    override fun getServerUrl2(apiVersion: String): ServerUrl {
        // ServerAuthSessionImpl.ensureInitialized stores the url field of this result as the API
        // host.
        return EldCommon.getWorkServerUrl("1.17")
    }

    @Throws(ApiException::class, NetworkException::class)
    override fun openStream(driverId: Long, path: String): InputStream {
        // The driver's stored session goes with the request whichever branch below is taken.
        val authSession = authorizationProvider.getSession(driverId)
        // Only the last flag differs: it is true when the path begins with the currently
        // configured API host, as set by ServerAuthSessionImpl.ensureInitialized, and false for
        // any other address.
        return if (path.startsWith(ApiConfig.getHost())) {
            EldWebResources.openWebResource(authSession, path, true)
        } else {
            EldWebResources.openWebResource(authSession, path, false)
        }
    }

    override fun uploadDriverSupportLogs(supportLogInfo: SupportLogInfo): Single<Boolean> {
        // Takes the session store because this operation needs auth, unlike uploadSupportLogs.
        return networkOperationHelper.runOrAttach(SendSupportLogOperation(authorizationProvider, supportLogInfo))
    }

    @Throws(NetworkException::class)
    override fun getPrivacyPolicy(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent {
        // A new EldLegalDocumentsApi is created for each call; the theme mode is passed through
        // and network errors reach the caller.
        return EldLegalDocumentsApi().getPrivacyPolicy(themeMode)
    }

    @Throws(NetworkException::class)
    override fun getTermsAndConditions(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent {
        return EldLegalDocumentsApi().getTermsAndConditions(themeMode)
    }

    override fun uploadSupportLogs(supportLogInfo: SupportLogInfo): Single<Boolean> {
        // Built from the log info alone; uploadDriverSupportLogs is the variant that also gets the
        // session store.
        return networkOperationHelper.runOrAttach(UploadSupportLogOperation(supportLogInfo))
    }

    /**
     * The token is passed to UpdateNotificationTokenTask.
     */
    override suspend fun uploadLogPart(driverId: Long, token: String) {
        // Suspends until the task completes; nothing is returned to the caller.
        networkOperationHelper.runSuspended(UpdateNotificationTokenTask(driverId, token))
    }
}
