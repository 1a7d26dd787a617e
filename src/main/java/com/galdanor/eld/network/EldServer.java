package com.galdanor.eld.network;

import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult;
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData;
import com.galdanor.eld.objectutils.entity.LegalDocumentsData;
import com.galdanor.eld.objectutils.entity.TargetDriverType;
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData;
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo;
import com.galdanor.eld.objectutils.entity.invite.Invitation;
import com.galdanor.eld.repository.Country;
import com.galdanor.eld.repository.MeasurementSystem;
import com.galdanor.eld.repository.OperatingZone;
import com.galdanor.eld.state.LogId;
import com.galdanor.eld.state.support.SupportLogInfo;
import com.galdanor.http.HttpResponse;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.common.BaseLegalDocumentApi;
import com.galdanor.serverapi.eld.EldDvir;
import com.galdanor.serverapi.eld.entities.FmcsaPing;
import com.galdanor.serverapi.eld.entities.ServerUrl;
import com.galdanor.serverapi.eld.entities.TimezonesData;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.NetworkException;

import devices.GetDriverDeviceRequest;

import driver.DriverData;
import driver.OperatingZoneResult;

import app.pridatra.model.PridatraCredentialEntity;
import app.pridatra.model.PridatraProgram2;

import duty.CreatedDutyStatus;
import duty.EditSuggestionsResult;

import dvir.DvirDefectType2;
import dvir.DvirInspection2;
import dvir.DvirPhoto2;

import app.eld.model.CarConnection;
import eldmodel.Company2;
import app.eld.model.DriverInCompanyWithInfo;
import app.eld.model.EldPhoto;
import app.eld.model.Event2;
import app.eld.model.Log2;
import app.eld.model.ReleaseNote2;
import eldmodel.UploadedFile;

import brileria.EventsResult;
import app.brileria.PutLogTask;

import events.EventDetails;
import events.LogBundle;

import app.eld.tasks.SyncEventsTask;

import app.serverapi.tasks.DownloadHosRulesTask;

import ifta.model.Currency2;
import ifta.model.DriverDetails2;
import ifta.model.FuelReceipt2;
import ifta.model.FuelType2;
import ifta.model.Jurisdiction2;
import ifta.model.VolumeUnit2;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import k5.t_2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.s_2;

import logmodel.EventPrototype;
import logmodel.EventPrototypesResult;
import logmodel.EventSummary;
import logmodel.SettingsData;
import logmodel.SupportEmailInfo;

import app.mapping.EmailValidationResult;

import session.QServerAuthSession;

import telematics.TelematicsData;

import eld.vehicle.EldVehicle;
import eld.vehicle.Transponder2;

/**
 * Main interface of Eld Server
 */
public interface EldServer {
    /**
     * Gives the authenticated session that holds the settings for server calls.
     */
    QServerAuthSession getSettingsProvider();

    AuthApi getAuthApi();

    CertificateApi getCertificateApi();

    ConnectionApi getConnectionApi();

    DriverApi getDriverApi();

    DutyApi getDutyApi();

    EventApi getEventApi();

    FileApi getFileApi();

    LogApi getLogApi();

    MessageApi getMessageApi();

    FleetApi getFleetApi();

    RouteApi getRouteApi();

    VehicleApi getVehicleApi();

    DvirApi getDvirApi();

    FmcsaApi getFmcsaApi();

    /**
     * Setting a state here should appear on getOperationStateFlow for observers.
     */
    void setOperationState(NetworkOperationState operationState);

    FirmwareApi getFirmwareApi();

    TelematicsApi getTelematicsApi();

    String getBaseUrl();

    /**
     * Flow of the server's connection state, reflecting changes made by setOperationState.
     */
    s_2<NetworkOperationState> getOperationStateFlow();

    HosApi getHosApi();

    /**
     * Calls that fetch log data for a driver. Methods taking a Continuation are suspending, and
     * their Object return is either the result or a suspension marker.
     */
    interface LogApi {

        t_2<EventPrototypesResult> getLogs(
                DriverInCompanyWithInfo driver,
                EventPrototype serverEventPrototype,
                Log2 log,
                Company2 company);

        /**
         * Fetches the logs of one vehicle between startTime and endTime, with the odometer reading
         * passed along.
         */
        t_2<EventPrototypesResult> getLogsForRange(
                DriverInCompanyWithInfo driver,
                List<? extends EventPrototype> serverEventPrototypes,
                Long vehicleId,
                long startTime,
                long endTime,
                long odometer);

        /**
         * Uploads the signature file at filePath, tied to its hash, for the given log.
         */
        Object uploadLogSignature(
                DriverInCompanyWithInfo driver,
                String signatureHash,
                long logId,
                String filePath,
                Continuation<? super Unit> $completion);

        /**
         * Fetches summaries that reflect the given updated events.
         */
        Object getLogSummaries(DriverInCompanyWithInfo driver,
                               List<Event2> updatedEvents,
                               Continuation<? super SyncEventsTask.SyncEventsResult> $completion);

        /**
         * Fetches revisions of one log in a company, starting from startDate.
         */
        Object getLogRevisions(DriverInCompanyWithInfo driver,
                               long logId,
                               String startDate,
                               long odometer,
                               List<String> vehicleCodes,
                               List<Event2> updatedEvents,
                               long companyId,
                               Continuation<? super List<Event2>> $completion);

        /**
         * Fetches the entries of the given changed logs within a company.
         */
        Object getLogEntries(DriverInCompanyWithInfo driver,
                             Company2 company,
                             List<Log2> changedLogs,
                             Continuation<? super List<EventSummary>> $completion);
    }

    /**
     * Calls that create, remove and review a driver's duty statuses.
     */
    interface DutyApi {
        t_2<Boolean> removeDutyStatus(DriverInCompanyWithInfo driver, long id);

        /**
         * Creates a duty status in the given log. eventType and recordOrigin are raw integer
         * codes, and vehicleId may be null.
         */
        Object createDutyStatus(
                DriverInCompanyWithInfo driver,
                Log2 log,
                long startTimestamp,
                String eventCode,
                int eventType,
                int recordOrigin,
                TargetDriverType targetDriverType,
                Long vehicleId,
                String eventComment,
                Continuation<? super CreatedDutyStatus> $completion);

        /**
         * Fetches suggested edits for a log; a null timestamp sends no time.
         */
        Object getDutyStatusHistory(
                DriverInCompanyWithInfo driver,
                long logId,
                Long timestamp,
                Continuation<? super EditSuggestionsResult> $completion);

        /**
         * Approves the duty event with the given id.
         */
        t_2<Boolean> approveDuty(
                DriverInCompanyWithInfo driver,
                long eventId
        );

        /**
         * Rejects the duty event with the given id.
         */
        t_2<Boolean> rejectDuty(
                DriverInCompanyWithInfo driver,
                long eventId
        );
    }

    /**
     * Fetches or removes a driver's company records.
     */
    interface DriverApi {
        Object getDrivers(long driverId, long companyId, Continuation<? super List<? extends Object>> $completion);

        Object removeDrivers(long driverId, List<Long> companyIds, Continuation<? super Unit> $completion);
    }

    /**
     * Calls for the fleet manager account and its invitations.
     */
    interface FleetApi {

        /**
         * Registers a fleet manager; orderId and dealerId may be null.
         */
        Object registerFleetManager(long driverId,
                                    long companyId,
                                    String fleetName,
                                    String fleetAddress,
                                    String sessionKey,
                                    String certCode,
                                    long dashboardId,
                                    OperatingZone operatingZone,
                                    Long orderId,
                                    Long dealerId,
                                    long cargoTypeId,
                                    Continuation<? super Unit> $completion);

        Object updateFleetManager(long driverId,
                                  FleetManagerInfo fleetManagerInfo,
                                  Continuation<? super FleetManagerInfo> $completion);

        /**
         * Removes the invitation with the given code from a fleet.
         */
        t_2<Unit> removeInvitation(long fleetId, String code);

        Object inviteFleetManager(long driverId,
                                  FleetManagerInfo fleetManagerInfo,
                                  Continuation<? super FleetManagerInfo> $completion);

        t_2<FleetManagerInfo> getFleetManagerInfo(long driverId);

        t_2<List<Invitation>> getInvitations(long driverId);
    }

    /**
     * Calls that list, create, update and sign vehicle inspection reports.
     */
    interface DvirApi {

        /**
         * Signs the report identified by its hash under the given session.
         */
        t_2<Boolean> signDvir(
                long companyId,
                String sessionKey,
                String dvirHash);

        /**
         * Gives reports as pairs of a string key and an inspection; passing known versions lets
         * the server leave out unchanged ones.
         */
        t_2<List<Pair<String, DvirInspection2>>> getDvirList(
                long driverId,
                long companyId,
                String sessionKey,
                List<EldDvir.InspectionVersion> versions);

        t_2<DvirInspection2> createDvir(
                long companyId,
                DvirInspection2 dvirInspection);

        t_2<List<DvirDefectType2>> getDvirTemplates();

        t_2<Boolean> updateDvirStatus(
                long dvirId,
                DvirPhoto2 dvirPhoto);

        t_2<DvirInspection2> updateDvir(
                long companyId,
                DvirInspection2 dvirInspection);
    }

    /**
     * Calls that list, submit, change, sync and delete log events.
     */
    interface EventApi {
        t_2<Boolean> markEventRead(long eventId,
                                   long logId);

        /**
         * Each pair holds a local file and its accompanying string.
         */
        t_2<List<UploadedFile>> uploadEventFiles(
                LogId logId,
                List<? extends Pair<? extends File, String>> mediaPaths);

        /**
         * Each pair names an event by its id and a string value.
         */
        t_2<Boolean> deleteEvents(
                long logId,
                List<Pair<Long, String>> events);

        /**
         * Fetches one page of events, with eventsPerPage as the page size.
         */
        Object getEventsPage(
                Company2 company,
                DriverInCompanyWithInfo driver,
                int eventsPerPage,
                Continuation<? super EventsResult.EventsPage> $completion);

        Object getEventDetails(
                Company2 company,
                DriverInCompanyWithInfo driver,
                long eventId,
                Continuation<? super EventDetails> $completion);

        /**
         * Submits a new event; odometer and timeShift may be null.
         */
        Object submitEvent(
                long companyId,
                long driverId,
                String sessionKey,
                String categoryName,
                String date,
                String endDate,
                String vehicleCode,
                Double odometer,
                Long timeShift,
                boolean isCoDriver,
                List<String> videoFiles,
                List<String> imageFiles,
                String note,
                Continuation<? super Unit> $completion);

        Object getEventCode(
                long driverId,
                String categoryName,
                String date,
                Double odometer,
                Long timeShift,
                Continuation<? super String> $completion);

        /**
         * Syncs the given event ids and also checks the required events.
         */
        t_2<Boolean> syncEvents(
                long driverId,
                String sessionKey,
                List<Long> events,
                long eventId,
                List<String> requiredEvents);

        /**
         * Changes an existing event; isDeleted marks it as removed.
         */
        Object updateEvent(
                long driverId,
                long companyId,
                long eventId,
                String categoryName,
                String date,
                String endDate,
                Double odometer,
                Long timeShift,
                boolean isDeleted,
                List<String> eventIds,
                List<String> vehicleIdentifiers,
                String note,
                Continuation<? super Unit> $completion);

        /**
         * Certifies the logs in the bundle from startDate onward.
         */
        Object submitCertification(
                DriverInCompanyWithInfo driver,
                long startDate,
                LogBundle logBundle,
                Continuation<? super PutLogTask.PutLogResult> $completion);

        t_2<Boolean> updateEventCategory(
                long logId,
                long companyId,
                String sessionKey,
                String categoryName,
                String date,
                String endDate,
                Double odometer,
                Long timeShift);

        /**
         * Returns the event description directly, without any async wrapper.
         */
        String getEventDescription(long eventId);
    }

    interface RouteApi {
        t_2<List<ReleaseNote2>> getRoutes(long companyId);
    }

    interface ConnectionApi {
        t_2<Boolean> observeConnected();
    }

    /**
     * Calls for login, sessions, credentials and driver profiles.
     */
    interface AuthApi {

        /**
         * Returns the session key for a driver; date may be null.
         */
        String getSessionKey(long driverId, Long date);

        String getAccessToken(long driverId, Long date);

        /**
         * Blocking login that throws NetworkException when the request fails.
         */
        AuthSession login(Credentials credentials, boolean readOnly) throws NetworkException;

        Object refreshSession(
                Credentials credentials,
                boolean readOnly,
                Continuation<? super DriverData> $completion);

        Object validateCredentials(
                Credentials credentials,
                Continuation<? super Boolean> $completion);

        t_2<Boolean> checkEmailExists(String email);

        /**
         * Checks credentials, with attempts counted against maxAttempts.
         */
        t_2<Boolean> checkCredentials(Credentials credentials, int attempts, int maxAttempts);

        t_2<Boolean> requestPasswordReset(String email);

        t_2<Long> uploadDocument(long companyId, File document);

        t_2<DriverData> getDriverProfile(long companyId);

        t_2<GetDriverDeviceRequest.DriverDevice> getDeviceInfo(DriverInCompanyWithInfo driver, long driverId);

        t_2<Boolean> isDriverActive(long companyId);

        Object getDriverStatus(
                long logId,
                String logDate,
                Continuation<? super EmailValidationResult> $completion);

        /**
         * Turns the driver's active state on or off for the session.
         */
        Object setDriverStatus(
                long driverId,
                String sessionKey,
                boolean isComActive,
                Continuation<? super Unit> $completion);

        /**
         * Creates a driver in a company; terminalId may be null.
         */
        Object createDriver(
                long companyId,
                long driverId,
                String phoneNumber,
                String accessToken,
                String personalEmails,
                String fullName,
                Long terminalId,
                MeasurementSystem personalUnits,
                Continuation<? super DriverData> $completion);

        Object getLogsPage(
                long driverId,
                int companyId,
                int sessionKey,
                Continuation<? super DriverData> $completion);

        Object getEmulationMode(Long driverId, Long companyId, Continuation<? super EmulationModeData> $completion);

        Object updateDriverProfile(
                long driverId,
                long companyId,
                long terminalId,
                Continuation<? super DriverData> $completion);

        /**
         * Creates a log entry; every boxed Long may be null.
         */
        Object createLogEntry(long driverId,
                              Long companyId,
                              Long sessionKey,
                              long vehicleId,
                              OperatingZone operatingZone,
                              Long startDate,
                              Long endDate,
                              Long logId,
                              Continuation<? super OperatingZoneResult> $completion);

        Object getDutyStatus(long logId, Continuation<? super SupportEmailInfo> $completion);
    }

    /**
     * Calls for vehicle records and lookup lists.
     */
    interface VehicleApi {
        /**
         * Assigns vehicles to the driver from the given list of details.
         */
        t_2<Boolean> assignVehicles(
                long driverId,
                List<DriverDetails2> assignments);

        t_2<FuelReceipt2> updateVehicle(
                long companyId,
                FuelReceipt2 vehicle);

        t_2<ArrayList<FuelType2>> getVehicles();

        /**
         * Creates a vehicle record from the given fields and its photo file.
         */
        t_2<FuelReceipt2> createVehicle(
                String licensePlate,
                long fuelTypeId,
                long gvwrUnitId,
                File vehiclePhoto,
                long licenseState,
                String plateState,
                long jurisdictionId,
                String make,
                String model,
                double weight,
                long category,
                double year,
                long volumeUnitId,
                double vin,
                long currencyId,
                String plateNumber,
                boolean isCoDriver);

        t_2<ArrayList<Jurisdiction2>> getVehicleTypes();

        t_2<ArrayList<VolumeUnit2>> getVehicleModels();

        t_2<List<FuelReceipt2>> getVehicleHistory(long driverId, long companyId);

        t_2<ArrayList<Currency2>> getVehicleCategories();

        /**
         * Deletes the record matching the driver and company ids.
         */
        t_2<Boolean> deleteVehicle(long driverId, long companyId);
    }

    /**
     * File, settings and raw request calls. Methods that declare exceptions block and throw
     * instead of wrapping the failure.
     */
    interface FileApi {
        t_2<Boolean> uploadSupportLog(SupportLogInfo supportLogs);

        t_2<File> uploadFile(Country country, File deviceData);

        /**
         * Resolves the given address to a server URL, throwing NetworkException when the request
         * fails.
         */
        ServerUrl getServerUrl(String serverUrl) throws NetworkException;

        String getResolvedUrl(String fileUrl);

        Object uploadLogPart(long logId, String entityName, Continuation<? super Unit> $completion);

        /**
         * Uploads disconnected periods for a log and returns a number from the server.
         */
        Object uploadLogEntries(long logId, List<CarConnection> disconnectedTimestamps, Continuation<? super Long> $completion);

        t_2<String> getSignedUrl(String url);

        /**
         * Opens a blocking stream; the caller must close it.
         */
        InputStream openStream(long companyId, String url) throws ApiException, NetworkException;

        t_2<LegalDocumentsData> getLegalDocuments();

        Object acceptLegalDocument(long sessionKey, EldPhoto eldPhoto, Continuation<? super Unit> $completion);

        BaseLegalDocumentApi.LegalDocumentContent getLegalContent(BaseLegalDocumentApi.ThemeMode mode) throws NetworkException;

        t_2<DownloadHosRulesTask.HosRules> getAppSettings();

        t_2<TimezonesData> getTimezones();

        t_2<Integer> getTimezoneOffset(Country country);

        t_2<Long> getStorageQuota();

        t_2<Boolean> submitDiagnostics(SupportLogInfo supportLog);

        t_2<String> getDownloadUrl();

        BaseLegalDocumentApi.LegalDocumentContent getLegalDocumentContent(BaseLegalDocumentApi.ThemeMode mode) throws NetworkException;

        t_2<SettingsData> getDeviceStatus();

        t_2<Boolean> checkVersion(String version, String deviceName);

        /**
         * Runs a raw request and returns the HTTP response as is.
         */
        HttpResponse executeRequest(RequestParams request) throws NetworkException;
    }

    interface MessageApi {
        t_2<List<String>> getMessages(long messageType, long companyId);
    }

    /**
     * Calls that find firmware by vehicle or by version and report its status.
     */
    interface FirmwareApi {
        Object getFirmwareForVehicle(
                DriverInCompanyWithInfo driver,
                String devicePlatform,
                String sessionKey,
                Continuation<? super FirmwaresData> $completion);

        Object getFirmwareByVersion(String appVersion, String appPlatform, Continuation<? super FirmwaresData> $completion);

        Object getFirmwareStatus(long versionCode, Continuation<? super DownloadFirmwareResult> $completion);
    }

    interface FmcsaApi {
        t_2<FmcsaPing> getFmcsaPing();
    }

    /**
     * Calls that list, fetch and update certificate records.
     */
    interface CertificateApi {
        Object getCertificates(Continuation<? super List<Transponder2>> $completion);

        Object getCertificate(long companyId, long driverId, String certCode, Continuation<? super EldVehicle> $completion);

        Object updateCertificate(long companyId, EldVehicle credentials, Continuation<? super EldVehicle> $completion);
    }

    /**
     * Fetches telematics data for a fuel receipt in the given volume unit.
     */
    interface TelematicsApi {
        t_2<TelematicsData> getTelematicsData(long fuelReceiptId, int volumeUnitId);
    }

    /**
     * Calls that read and update hours-of-service records.
     */
    interface HosApi {
        Object getHosRecords(Continuation<? super List<PridatraProgram2>> $completion);

        Object updateHosRecords(
                long dashboardId,
                List<Long> hosRecordIds,
                EldVehicle credentials,
                Continuation<? super EldVehicle> $completion);

        Object getHosSummary(
                long dashboardId,
                long companyId,
                long logId,
                Continuation<? super PridatraCredentialEntity> $completion);
    }

    /**
     * Server availability states published through the operation state flow.
     */
    enum NetworkOperationState {
        ONLINE,
        MAINTENANCE,
        UPDATE_REQUIRED,
        OFFLINE
    }
}
