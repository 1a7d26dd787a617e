package com.galdanor.eld.network

import app.brileria.PutLogTask
import app.eld.model.CarConnection
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Document2
import app.eld.model.EldPhoto
import app.eld.model.Event2
import app.eld.model.Log2
import app.eld.model.ReleaseNote
import app.eld.tasks.SyncEventsTask
import app.mapping.EmailValidationResult
import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraProgram
import app.serverapi.tasks.DownloadHosRulesTask
import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.eld.objectutils.entity.LegalDocumentsData
import com.galdanor.eld.objectutils.entity.TargetDriverType
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.repository.Country
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.support.SupportLogInfo
import com.galdanor.http.HttpResponse
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.common.BaseLegalDocumentApi
import com.galdanor.serverapi.eld.EldDvir
import com.galdanor.serverapi.eld.entities.FmcsaPing
import com.galdanor.serverapi.eld.entities.ServerUrl
import com.galdanor.serverapi.eld.entities.TimezonesData
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.NetworkException
import driver.DriverData
import driver.OperatingZoneResult
import dvir.DvirDefectType2
import dvir.DvirInspection2
import dvir.DvirPhoto2
import editsuggestions.EditSuggestionsResult
import editsuggestions.ReassignResult
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder
import eventdata.EventPrototype
import eventdata.EventPrototypesResult
import eventdata.EventSummary
import ifta.model.Currency
import ifta.model.DriverDetails2
import ifta.model.FuelReceipt
import ifta.model.FuelType
import ifta.model.Jurisdiction
import ifta.model.VolumeUnit
import io.reactivex.Completable
import io.reactivex.Single
import request.GetDriverDeviceRequest
import settings.SettingsData
import support.SupportEmailInfo
import telematics.TelematicsData
import java.io.File
import java.io.InputStream

/**
 * The calls of EldServer, one interface per area. Methods that suspend wait for the server's
 * answer; the others return a Single that sends the request when subscribed.
 */

/**
 * Calls that fetch log data for a driver.
 */
interface LogApi {

    fun getLogs(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2
    ): Single<EventPrototypesResult>

    fun getLogsForRange(
        driver: DriverInCompanyWithInfo,
        eventPrototypes: List<EventPrototype>,
        webId: Long?,
        lastUpdated: Long,
        driverId: Long,
        companyId: Long
    ): Single<EventPrototypesResult>

    /**
     * Assigns the event eventUuid to the log webId with the comment.
     */
    suspend fun uploadLogSignature(
        driver: DriverInCompanyWithInfo,
        eventUuid: String,
        webId: Long,
        comment: String
    )

    /**
     * Sends the updated events and gives back which of them the server took.
     */
    suspend fun syncEvents(
        driver: DriverInCompanyWithInfo,
        events: List<Event2>
    ): SyncEventsTask.SyncEventsResult

    /**
     * Fetches the entries of the given changed logs within a company.
     */
    suspend fun getEventsForLogs(
        driver: DriverInCompanyWithInfo,
        company: Company2,
        logs: List<Log2>
    ): List<EventSummary>

    suspend fun getUnidentifiedEvents(
        driver: DriverInCompanyWithInfo,
        driverId: Long,
        appId: String,
        eldId: Long,
        vins: List<String>,
        events: List<Event2>,
        companyId: Long
    ): List<Event2>

    fun deleteDocument(driverId: Long, documentId: Long): Single<Boolean>
}

/**
 * Calls that create and review a driver's edit suggestions.
 */
interface DutyApi {
    /**
     * Cancels the edit suggestion with the given id.
     */
    fun cancel(driver: DriverInCompanyWithInfo, editSuggestionId: Long): Single<Boolean>

    /**
     * Reassigns an event of the given log; the server answers with the logs it changed and the
     * edit suggestion it made.
     */
    suspend fun createDutyStatus(
        driver: DriverInCompanyWithInfo,
        log: Log2,
        companyId: Long,
        uuid: String,
        replacementType: Int,
        replacementCode: Int,
        targetDriverType: TargetDriverType?,
        coDriverProfileId: Long?,
        comment: String?
    ): ReassignResult

    /**
     * Fetches the edit suggestions of a company; a null log id asks for all its logs.
     */
    suspend fun getEditSuggestions(
        driver: DriverInCompanyWithInfo,
        companyId: Long,
        logId: Long?
    ): EditSuggestionsResult

    /**
     * Approves the edit suggestion with the given id.
     */
    fun accept(driver: DriverInCompanyWithInfo, editSuggestionId: Long): Single<Boolean>

    /**
     * Rejects the edit suggestion with the given id.
     */
    fun reject(driver: DriverInCompanyWithInfo, editSuggestionId: Long): Single<Boolean>
}

/**
 * Fetches or removes a driver's remote notifications.
 */
interface DriverApi {
    suspend fun getDrivers(driverId: Long, companyId: Long): List<Any>

    suspend fun removeDrivers(driverId: Long, ids: List<Long>)
}

/**
 * Calls for the fleet manager account and its invitations.
 */
interface FleetApi {

    /**
     * Accepts the invitation invitationId with the driver's details.
     */
    suspend fun registerFleetManager(
        driverId: Long,
        invitationId: Long,
        firstName: String,
        lastName: String,
        licenseNumber: String,
        phone: String?,
        licenseIssuingStateId: Long,
        operatingZone: OperatingZone,
        usaHosRulesId: Long?,
        canadaHosRulesId: Long?,
        logStartTime: Long
    )

    suspend fun updateFleetManager(driverId: Long, info: FleetManagerInfo): FleetManagerInfo

    fun requestInvitation(driverId: Long, email: String): Single<Unit>

    suspend fun inviteFleetManager(driverId: Long, info: FleetManagerInfo): FleetManagerInfo

    fun getFleetManagerInfo(driverId: Long): Single<FleetManagerInfo>

    fun getInvitations(driverId: Long): Single<List<Invitation>>
}

/**
 * Calls that list, create, update and send photos of vehicle inspection reports.
 */
interface DvirApi {

    /**
     * Downloads the photo at webLink into the file at photoPath.
     */
    fun downloadPhoto(driverId: Long, photoPath: String, webLink: String): Single<Boolean>

    /**
     * Gives reports as pairs of their uuid and the inspection; passing known versions lets the
     * server leave out unchanged ones.
     */
    fun getInspections(
        driverId: Long,
        companyId: Long,
        cmvNumber: String,
        versions: List<EldDvir.InspectionVersion>
    ): Single<List<Pair<String, DvirInspection2>>>

    fun uploadInspection(driverId: Long, inspection: DvirInspection2): Single<DvirInspection2>

    fun getDefectTypes(): Single<List<DvirDefectType2>>

    fun uploadPhoto(driverId: Long, photo: DvirPhoto2): Single<Boolean>

    fun updateInspection(driverId: Long, inspection: DvirInspection2): Single<DvirInspection2>
}

/**
 * Calls for log documents, DOT inspection sends, certification and log data.
 */
interface EventApi {

    /**
     * Uploads each file under its name to the log; gives the documents the server made.
     */
    fun createDocuments(
        logId: LogId,
        documentsToUpload: List<Pair<File, String>>
    ): Single<List<Document2>>

    /**
     * Each pair names a document by its id and its new name.
     */
    fun renameDocuments(logId: Long, documentsToRename: List<Pair<Long, String>>): Single<Boolean>

    /**
     * Sends the driver's logs to the CCMTA.
     */
    suspend fun submitEvent(
        driverId: Long,
        companyId: Long,
        targetEmail: String,
        recipientEmail: String?,
        requestLatitude: String?,
        requestLongitude: String?,
        requestLocationDescription: String?,
        odometer: Double?,
        engineHours: Long?,
        sendAsPdf: Boolean,
        dataDiagnosticCodes: List<String>,
        malfunctionCodes: List<String>,
        ccmtaEldId: String
    )

    /**
     * Asks the server for the CCMTA authentication value for these readings.
     */
    suspend fun getEventCode(
        driverId: Long,
        requestLatitude: String?,
        requestLongitude: String?,
        requestOdometer: Double?,
        requestEngineHours: Long?
    ): String

    /**
     * Certifies the logs logIds with the signature image at filePath.
     */
    fun syncEvents(
        driverId: Long,
        filePath: String,
        logIds: List<Long>,
        companyId: Long,
        eventUuids: List<String>
    ): Single<Boolean>

    /**
     * Sends the log to the driver's own email.
     */
    suspend fun sendCsvReport(
        logId: Long,
        companyId: Long,
        driverId: Long,
        requestLatitude: String,
        requestLongitude: String,
        requestLocationDescription: String,
        odometer: Double?,
        engineHours: Long?,
        sendAsPdf: Boolean,
        dataDiagnosticCodes: List<String>,
        malfunctionCodes: List<String>,
        ccmtaEldId: String
    )

    suspend fun putLogData(
        driver: DriverInCompanyWithInfo,
        driverId: Long,
        logData: logdata.LogBundle
    ): PutLogTask.Result

    /**
     * Sends the driver's logs to the FMCSA.
     */
    fun sendDotLogs(
        logId: Long,
        driverId: Long,
        sendProtocolType: String,
        outputFileComment: String,
        requestLatitude: String?,
        requestLongitude: String?,
        odometer: Double?,
        engineHours: Long?
    ): Single<Boolean>

    /**
     * Builds the document's link locally, without a request.
     */
    fun documentUploadUrl(documentId: Long): String
}

interface RouteApi {
    fun fetchReleaseNotes(driverId: Long): Single<List<ReleaseNote>>
}

interface ConnectionApi {
    fun ping(): Single<Boolean>
}

/**
 * Calls for login, sessions, credentials and driver profiles.
 */
interface AuthApi {

    /**
     * Blocking login that throws NetworkException when the request fails.
     */
    @Throws(NetworkException::class)
    fun login(credentials: Credentials, forceLogin: Boolean): AuthSession

    /**
     * Signs in with the credentials and gives the driver's data.
     */
    suspend fun refreshSession(credentials: Credentials, forceLogin: Boolean): DriverData

    suspend fun resendConfirmationLink(credentials: Credentials): Boolean

    suspend fun createDriver(
        driverId: Long,
        companyId: Long,
        firstName: String?,
        lastName: String?,
        phone: String?,
        licenseNumber: String?,
        licenseState: Long?,
        measurementsSystem: MeasurementSystem?
    ): DriverData

    /**
     * Signs up with the credentials, accepting the given versions of the legal documents.
     */
    fun checkCredentials(
        credentials: Credentials,
        termsVersion: Int,
        privacyVersion: Int
    ): Single<Boolean>

    fun forgotPassword(email: String): Single<Boolean>

    /**
     * Uploads the driver's photo and gives its id.
     */
    fun uploadPhoto(driverId: Long, file: File): Single<Long>

    fun getDriverProfile(driverId: Long): Single<DriverData>

    /**
     * The link of the driver's photo, or null without a photo id.
     */
    fun getPhotoUrl(driverId: Long, photoId: Long?): String?

    /**
     * The link of the fleet manager's photo, or null without a photo id.
     */
    fun buildChatTitle(fleetManagerId: Long, photoId: Long?): String?

    suspend fun getDriverStatus(driverId: Long, email: String): EmailValidationResult

    /**
     * Changes the driver's email; isChangeSupportEmails also moves the support emails to it.
     */
    suspend fun setDriverStatus(driverId: Long, email: String, isChangeSupportEmails: Boolean)

    /**
     * Accepts the given versions of the legal documents.
     */
    suspend fun getLogsPage(
        driverId: Long,
        termsOfUseVersionToAccept: Int,
        privacyPolicyVersionToAccept: Int
    ): DriverData

    fun isDriverActive(driverId: Long): Single<Boolean>

    fun checkEmailExists(email: String): Single<Boolean>

    fun getDeviceInfo(
        driver: DriverInCompanyWithInfo,
        companyId: Long
    ): Single<GetDriverDeviceRequest.DriverDevice>

    /**
     * Changes the hour the driver's logs start at.
     */
    suspend fun updateDriverProfile(driverId: Long, companyId: Long, logStartTime: Long): DriverData

    suspend fun getDemoUser(companyId: Long?, driverId: Long?): EmulationModeData

    suspend fun getDutyStatus(driverId: Long): SupportEmailInfo

    /**
     * Changes the operating zone and HOS rules of the driver and, when given, the co-driver.
     */
    suspend fun createLogEntry(
        driverId: Long,
        usaHosRulesId: Long?,
        canadaHosRulesId: Long?,
        coDriverId: Long?,
        operatingZone: OperatingZone,
        coDriverUsaHosRulesId: Long?,
        coDriverCanadaHosRulesId: Long?,
        companyId: Long
    ): OperatingZoneResult

    /**
     * Deletes the driver's login on the server.
     */
    fun deleteLogin(driverId: Long): Completable
}

/**
 * IFTA calls: fuel receipts and their reference lists.
 */
interface VehicleApi {
    /**
     * Uploads the driver's location points for the mileage report.
     */
    fun assignVehicles(driverId: Long, iftaPointList: List<DriverDetails2>): Single<Boolean>

    fun updateVehicle(driverId: Long, fuelReceipt: FuelReceipt): Single<FuelReceipt>

    fun getVehicles(): Single<ArrayList<FuelType>>

    fun createVehicle(
        uuid: String,
        companyId: Long,
        driverId: Long,
        image: File?,
        purchaseDateTime: Long,
        fuelVendor: String?,
        jurisdictionId: Long,
        cmvNumber: String?,
        autoAgentId: String?,
        odometer: Double?,
        fuelTypeId: Long,
        quantity: Double,
        volumeUnitId: Long,
        totalCost: Double,
        currencyId: Long,
        notes: String?,
        isLogDocument: Boolean
    ): Single<FuelReceipt>

    fun getVehicleTypes(): Single<ArrayList<Jurisdiction>>

    fun getVehicleModels(): Single<ArrayList<VolumeUnit>>

    fun getVehicleHistory(driverId: Long, companyId: Long): Single<List<FuelReceipt>>

    fun getVehicleCategories(): Single<ArrayList<Currency>>

    fun deleteFuelReceipt(driverId: Long, receiptId: Long): Single<Boolean>
}

/**
 * File, settings and raw request calls. Methods that declare exceptions block and throw instead of
 * wrapping the failure.
 */
interface FileApi {
    /**
     * Sends the support logs of a signed-in driver.
     */
    fun uploadDriverSupportLogs(supportLogInfo: SupportLogInfo): Single<Boolean>

    fun downloadGeoNames(country: Country, targetFile: File): Single<File>

    /**
     * Asks the default server for the work server of this API version.
     */
    @Throws(NetworkException::class)
    fun getServerUrl2(apiVersion: String): ServerUrl

    /**
     * The link of a user guide.
     */
    fun getDownloadData(path: String): String

    suspend fun uploadLogPart(driverId: Long, token: String)

    /**
     * Sends the vehicle connections of the driver and gives the number the server returns.
     */
    suspend fun uploadLogEntries(driverId: Long, connections: List<CarConnection>): Long

    /**
     * Opens a blocking stream; the caller must close it.
     */
    @Throws(ApiException::class, NetworkException::class)
    fun openStream(driverId: Long, path: String): InputStream

    fun getLegalDocuments(): Single<LegalDocumentsData>

    /**
     * Uploads a vehicle photo.
     */
    suspend fun acceptLegalDocument(driverId: Long, photo: EldPhoto)

    @Throws(NetworkException::class)
    fun getPrivacyPolicy(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent

    fun getHosRules(): Single<DownloadHosRulesTask.HOSRules>

    fun getTimezones(): Single<TimezonesData>

    fun getGeoNamesVersion(country: Country): Single<Int>

    fun getServerTime(): Single<Long>

    /**
     * Sends the support logs without a signed-in driver.
     */
    fun uploadSupportLogs(supportLogInfo: SupportLogInfo): Single<Boolean>

    fun getDownloadUrl(): Single<String>

    @Throws(NetworkException::class)
    fun getTermsAndConditions(themeMode: BaseLegalDocumentApi.ThemeMode): BaseLegalDocumentApi.LegalDocumentContent

    fun getLicensingStates(): Single<SettingsData>

    fun getCertificationId(eldId: String): Single<String>

    /**
     * Downloads the user guide at webLink into filePath.
     */
    fun download(filePath: String, webLink: String): Single<Boolean>

    /**
     * Runs a raw request and returns the HTTP response as is.
     */
    @Throws(NetworkException::class)
    fun execute(params: RequestParams): HttpResponse
}

interface MessageApi {
    fun getMessages(companyId: Long, driverId: Long): Single<List<String>>
}

/**
 * Calls that find firmware for the vehicle or by version, and download it.
 */
interface FirmwareApi {
    suspend fun getFirmwareForVehicle(
        driver: DriverInCompanyWithInfo,
        lastAutoAgentV2Id: String?,
        lastAutoAgentV3Id: String?
    ): FirmwaresData

    suspend fun getFirmwareByVersion(lastAutoAgentV2Id: String?, lastAutoAgentV3Id: String?): FirmwaresData

    suspend fun getFirmwareStatus(firmwareId: Long): DownloadFirmwareResult
}

interface FmcsaApi {
    fun ping(): Single<FmcsaPing>
}

/**
 * Calls for the Pridatra vehicles of a driver.
 */
interface CertificateApi {
    suspend fun getCertificates(): List<Transponder>

    suspend fun getCertificate(driverId: Long, company: Long, vin: String): EldVehicle

    suspend fun updateCertificate(driverId: Long, vehicle: EldVehicle): EldVehicle
}

/**
 * Fetches DTC definitions newer than the given version.
 */
interface TelematicsApi {
    fun getLogRecord(driverId: Long, version: Int): Single<TelematicsData>
}

/**
 * Calls for Pridatra programs, bypass requests and credentials.
 */
interface HosApi {
    suspend fun getHosRecords(): List<PridatraProgram>

    suspend fun updateHosRecords(driverId: Long, programIds: List<Long>, vehicle: EldVehicle): EldVehicle

    suspend fun getHosSummary(driverId: Long, companyId: Long, vehicleId: Long): PridatraCredentialEntity
}
