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
import com.galdanor.eld.network.EldServer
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
import k5.t_2
import settings.SettingsData
import java.io.File
import java.io.InputStream

/**
 * Each method wraps a server task; runOrAttach2 calls return t_2 handles, and suspend methods wait
 * for the result.
 */
class CommonApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
    private val authorizationProvider: AuthSessionStore
) : EldServer.FileApi {
    override fun getDeviceStatus(): t_2<SettingsData> =
        networkOperationHelper.runOrAttach2(GetEldSettingsOperation())

    override fun getTimezonesWithDates(): t_2<TimezonesData> =
        networkOperationHelper.runOrAttach2(GetTimezonesOperation())

    override fun getTimezoneOffset(country: Country): t_2<Int> =
        networkOperationHelper.runOrAttach2(GeographicNamesVersionTask(country))

    override fun getCountryTimeZones(country: Country, targetFile: File): t_2<File> =
        networkOperationHelper.runOrAttach2(GeographicNamesDatabaseTask(country, targetFile))

    override fun getLegalDocuments(): t_2<LegalDocumentsData> =
        networkOperationHelper.runOrAttach2(GetLegalDocumentsOperation())

    override suspend fun acceptLegalDocument(driverId: Long, document: EldPhoto?) {
        networkOperationHelper.runSuspended(UploadPhotoTask(driverId, document))
    }

    override fun getEld3DCertificationFileUrl(eldId: String): t_2<String> =
        networkOperationHelper.runOrAttach2(GetEldCanadaCertificationIdTask(eldId))

    override fun getDownloadUrl(): t_2<String> =
        networkOperationHelper.runOrAttach2(GetVersionOperation())

    /**
     * This runs GetServerTimeOperation, so the Long returned is whatever that operation produces,
     * not a value derived from storage.
     */
    override fun getStorageQuota(): t_2<Long> =
        networkOperationHelper.runOrAttach2(GetServerTimeOperation())

    override fun getAppSettings(): t_2<DownloadHosRulesTask.HosRules> =
        networkOperationHelper.runOrAttach2(DownloadHosRulesTask())

    /**
     * This runs DownloadUserGuideTask with the given file path and link; the Boolean is that
     * task's result.
     */
    override fun checkVersion(filePath: String, webLink: String): t_2<Boolean> =
        networkOperationHelper.runOrAttach2(DownloadUserGuideTask(filePath, webLink))

    /**
     * The returned Long comes from PostConnectionsOperation; entries may be null and are passed to
     * it unchanged.
     */
    override suspend fun uploadLogEntries(
        driverId: Long,
        entries: MutableList<CarConnection>?
    ): Long = networkOperationHelper.runOrAttachSuspended(PostConnectionsOperation(driverId, entries))

    override fun getResolvedUrl(path: String): String = EldCommon.getManualPath(path)

    @Throws(NetworkException::class)
    override fun executeRequest(parameters: RequestParams): HttpResponse {
        return EldApi().sendRawRequest(parameters)
    }

    @Throws(NetworkException::class)
    override fun getServerUrl2(apiVersion: String): ServerUrl {
        // Always asks for version "1.17"; the apiVersion argument is not passed on.
        return EldCommon.getServerUrl("1.17")
    }

    @Throws(ApiException::class, NetworkException::class)
    override fun openStream(driverId: Long, path: String): InputStream {
        val authSession = authorizationProvider.getSession(driverId)
        // The flag is true only for paths on the current API host, for example a path starting
        // with ApiConfig.getHost(). Links to other hosts get false.
        return if (path.startsWith(ApiConfig.getHost())) {
            EldWebResources.openWebResource(authSession, path, true)
        } else {
            EldWebResources.openWebResource(authSession, path, false)
        }
    }

    override fun uploadSupportLog(supportLogInfo: SupportLogInfo): t_2<Boolean> {
        // Takes the session store because this operation needs auth, unlike submitDiagnostics.
        return networkOperationHelper.runOrAttach2(SendSupportLogOperation(authorizationProvider, supportLogInfo))
    }

    @Throws(NetworkException::class)
    override fun getLegalContent(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent? {
        // Each call creates a new EldLegalDocumentsApi, so no state is kept between requests.
        return EldLegalDocumentsApi().getPrivacyPolicy(themeMode)
    }

    @Throws(NetworkException::class)
    override fun getLegalDocumentContent(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent? {
        return EldLegalDocumentsApi().getTermsAndConditions(themeMode)
    }

    override fun submitDiagnostics(supportLogInfo: SupportLogInfo): t_2<Boolean> {
        return networkOperationHelper.runOrAttach2(UploadSupportLogOperation(supportLogInfo))
    }

    /**
     * The token is passed to UpdateNotificationTokenTask and may be null.
     */
    override suspend fun uploadLogPart(driverId: Long, token: String?) {
        networkOperationHelper.runSuspended(UpdateNotificationTokenTask(driverId, token))
    }
}
