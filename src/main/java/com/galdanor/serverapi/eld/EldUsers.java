/*
 * Static facade over EldUsersApi. Each method gets an instance from the shared ApiProvider,
 * forwards its arguments unchanged to one EldUsersApi call and returns that call's result. Several
 * facade names differ from the methods they call; removeDevice, for example, forwards to
 * resetPassword, so a change must follow the called method. updateDriver alone does more, packing
 * its arguments into an UpdateDriverEntity before the call.
 */
package com.galdanor.serverapi.eld;

import androidx.annotation.Nullable;

import com.galdanor.serverapi.ApiProvider;
import com.galdanor.serverapi.eld.entities.ChangeLogStartTimeRequest;
import com.galdanor.serverapi.eld.entities.Driver;
import com.galdanor.serverapi.eld.entities.HosUpdateResult;
import com.galdanor.serverapi.eld.entities.OperatingZoneData;
import com.galdanor.serverapi.eld.entities.SpecialStatusConditionChange;
import com.galdanor.serverapi.eld.entities.emulation.EmulationData;
import com.galdanor.serverapi.entities.EmailValidationInfo;
import com.galdanor.serverapi.entities.SupportEmails;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * ELD users.
 */
public final class EldUsers {
    /**
     * Provider shared by every method; PROVIDER.get() is called afresh in each method rather than
     * stored.
     */
    private static final ApiProvider<EldUsersApi> PROVIDER = new ApiProvider<>(EldUsersApi.class);

    /**
     * Private constructor; only the static methods are used.
     */
    private EldUsers() {
    }

    /**
     * Forwards to updateChangeLogStartTime and returns the Driver it gives back.
     */
    public static Driver changeLogStartTime(AuthSession authSession, ChangeLogStartTimeRequest changeLogStartTimeRequest) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.updateChangeLogStartTime(authSession, changeLogStartTimeRequest);
    }

    public static void logout(AuthSession authSession) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.logout(authSession);
    }

    /**
     * No session is taken, and eldId may be null; both ids are passed to getDemoUser as they are.
     */
    public static EmulationData getEmulationData(@Nullable Long eldId, Long eldSettingsId) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.getDemoUser(eldId, eldSettingsId);
    }

    /**
     * Returns getEldFleetPhotoUrl for the id and version. Unlike most methods here, it declares no
     * NetworkException.
     */
    public static String getDriverCode(long id, Long version) {
        final EldUsersApi api = PROVIDER.get();
        return api.getEldFleetPhotoUrl(id, version);
    }

    public static SpecialStatusConditionChange getSpecialStatusConditionChange(AuthSession authSession, Long eldCompanyId) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.getIndicationEnabled(authSession, eldCompanyId);
    }

    public static SupportEmails getSupportEmails(AuthSession authSession) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.getSupportEmails(authSession);
    }

    public static Driver getCurrentDriver(AuthSession authSession) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.getCurrentDriver(authSession);
    }

    /**
     * Returns getUserPhotoUrl for the id and version, also without a declared NetworkException.
     */
    public static String getDriverKey(long id, Long version) {
        final EldUsersApi api = PROVIDER.get();
        return api.getUserPhotoUrl(id, version);
    }

    /**
     * The user name is passed to checkEmailAvailable, and its boolean is returned unchanged.
     */
    public static boolean isUsernameAvailable(String userName) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.checkEmailAvailable(userName);
    }

    /**
     * Forwards the credentials to revokeCredentials.
     */
    public static void changeCredentials(Credentials credentials) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.revokeCredentials(credentials);
    }

    /**
     * Forwards the device id to resetPassword, with no session.
     */
    public static void removeDevice(String deviceId) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.resetPassword(deviceId);
    }

    /**
     * Forwards the session and device id to changePassword.
     */
    public static void assignDevice(AuthSession authSession, String deviceId) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.changePassword(authSession, deviceId);
    }

    /**
     * Only this method returns a new AuthSession; isResetDevice is passed through to
     * loginEldDriver.
     */
    public static AuthSession login(Credentials credentials, boolean isResetDevice) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.loginEldDriver(credentials, isResetDevice);
    }

    /**
     * Forwards to verifyCredentials, with companyId and attachToId as int values.
     */
    public static void registerCredentials(Credentials credentials, int companyId, int attachToId) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.verifyCredentials(credentials, companyId, attachToId);
    }

    /**
     * Forwards both the text and the flag to changeEmail.
     */
    public static void setDriverStatus(AuthSession authSession, String statusDescription, boolean hasPermission) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        api.changeEmail(authSession, statusDescription, hasPermission);
    }

    public static HosUpdateResult updateOperatingZone(AuthSession authSession, OperatingZoneData operatingZoneData) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.updateHosSettings(authSession, operatingZoneData);
    }

    /**
     * The two boxed values go to getDriverByIds in the same order.
     */
    public static Driver getDriverHours(AuthSession authSession, Integer currOffset, Integer summarySize) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.getDriverByIds(authSession, currOffset, summarySize);
    }

    public static Driver updateDriver(AuthSession authSession,
                                      Long eldId,
                                      String userName,
                                      String secondName,
                                      String baseName,
                                      String lastDriverLogIds,
                                      long currentLastDriverLogId,
                                      Driver.MeasurementSystem measurementSystem) throws NetworkException {
        // Arguments map by position: eldId becomes companyId, userName becomes firstName,
        // secondName becomes lastName, baseName becomes phone, lastDriverLogIds becomes
        // licenseNumber and currentLastDriverLogId becomes licenseIssuingStateId. Reordering
        // either parameter list therefore changes what is sent.
        final UpdateDriverEntity updateDriverInfo = new UpdateDriverEntity(eldId, userName, secondName, baseName,
                lastDriverLogIds, currentLastDriverLogId, measurementSystem);
        final EldUsersApi api = PROVIDER.get();
        return api.updateDriver(authSession, updateDriverInfo);
    }

    public static long uploadFile(AuthSession authSession, File file) throws NetworkException {
        final EldUsersApi api = PROVIDER.get();
        return api.uploadDriverPhoto(authSession, file);
    }

    /**
     * Besides NetworkException, the UnsupportedEncodingException declared by validateEmail is
     * passed on to callers.
     */
    public static EmailValidationInfo getEmailValidationInfo(AuthSession authSession, String email) throws NetworkException, UnsupportedEncodingException {
        final EldUsersApi api = PROVIDER.get();
        return api.validateEmail(authSession, email);
    }

    /**
     * Body object for updateDriver, filled once through the constructor and exposing no getters.
     */
    static class UpdateDriverEntity {

        private Long companyId;
        private String firstName;
        private String lastName;
        private String phone;
        private String licenseNumber;
        private long licenseIssuingStateId;
        private Driver.MeasurementSystem measurementSystem;

        public UpdateDriverEntity(Long companyId, String firstName, String lastName, String phone, String licenseNumber, long licenseIssuingStateId, Driver.MeasurementSystem measurementSystem) {
            this.companyId = companyId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.phone = phone;
            this.licenseNumber = licenseNumber;
            this.licenseIssuingStateId = licenseIssuingStateId;
            this.measurementSystem = measurementSystem;
        }
    }
}
