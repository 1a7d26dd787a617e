package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.NetworkException
import g2.CheckCredentialsRequest
import g2.CheckEmailAvailableRequest
import g2.CheckEmailExistsRequest
import g2.ChangeLogStartTimeRequest2
import g2.GetDemoUserRequest
import g2.GetDriverDeviceRequest
import g2.GetDriverProfileRequest
import g2.GetSupportEmailsRequest
import g2.IsEmailConfirmedRequest
import g2.LoginRequest
import g2.ResendConfirmationRequest
import g2.SetEmailPreferenceRequest
import g2.UpdateDriverProfileRequest
import g2.UpdateLegalDocumentsRequest
import g2.UpdateOperatingZoneRequest
import g2.UploadLogFileRequest
import g2.ValidateEmailRequest
import java.io.File
import k5.t_2
import app.mapping.EmailValidationResult
import s1.SupportEmailInfo
import t1.DriverData
import t1.OperatingZoneResult
import app.eld.model.DriverInCompanyWithInfo

/**
 * Every call except signIn, getSessionKey and getAccessToken goes through networkOperationHelper:
 * suspend methods use runOrAttachSuspended, the others return a t_2 from runOrAttach.
 */
class DriverApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.AuthApi {
    @Throws(NetworkException::class)
    override fun signIn(credentials: Credentials, authForMainUser: Boolean): AuthSession {
        return com.galdanor.serverapi.eld.EldUsers.signIn(credentials, authForMainUser)
    }

    /**
     * Returns EldUsers.getDriverCode as is, so the result may be null.
     */
    override fun getSessionKey(companyId: Long, userId: Long?): String? {
        return com.galdanor.serverapi.eld.EldUsers.getDriverCode(companyId, userId)
    }

    override suspend fun login(credentials: Credentials?, authForMainUser: Boolean): DriverData =
        networkOperationHelper.runOrAttachSuspended(LoginRequest(credentials, authForMainUser))

    override suspend fun resendConfirmationLink(credentials: Credentials?): Boolean =
        networkOperationHelper.runOrAttachSuspended(ResendConfirmationRequest(credentials))

    /**
     * Arguments go to UpdateDriverProfileRequest in declaration order. Several share a type
     * (String?, Long), so a swapped pair still compiles.
     */
    override suspend fun updateDriverProfile(
        driverUserId: Long,
        companyId: Long,
        firstName: String?,
        lastName: String?,
        email: String?,
        country: String?,
        password: Long?,
        measurementSystem: MeasurementSystem?,
    ): DriverData = networkOperationHelper.runOrAttachSuspended(
        UpdateDriverProfileRequest(
            driverUserId,
            companyId,
            firstName,
            lastName,
            email,
            country,
            password,
            measurementSystem
        )
    )

    override fun checkCredentials(
        credentials: Credentials,
        userId: Int,
        companyId: Int
    ): t_2<Boolean> =
        networkOperationHelper.runOrAttach(CheckCredentialsRequest(credentials, userId, companyId))

    /**
     * Sends only a CheckEmailExistsRequest for the email; nothing else happens here.
     */
    override fun requestPasswordReset(email: String): t_2<Boolean> =
        networkOperationHelper.runOrAttach(CheckEmailExistsRequest(email))

    /**
     * bytes and localPath go to UploadLogFileRequest unchanged; the Long result comes from that
     * request.
     */
    override fun uploadDocument(bytes: Long, localPath: File): t_2<Long> =
        networkOperationHelper.runOrAttach(UploadLogFileRequest(bytes, localPath))

    override fun getDriverProfile(driverId: Long): t_2<DriverData> =
        networkOperationHelper.runOrAttach(GetDriverProfileRequest(driverId))

    override fun getAccessToken(userId: Long, companyId: Long?): String? =
        com.galdanor.serverapi.eld.EldUsers.getDriverKey(userId, companyId)

    override suspend fun validateEmail(userId: Long, email: String?): EmailValidationResult =
        networkOperationHelper.runOrAttachSuspended(ValidateEmailRequest(userId, email))

    /**
     * The request's result is discarded; this returns Unit once the request completes.
     */
    override suspend fun setDriverStatus(userId: Long, email: String?, isActive: Boolean) {
        networkOperationHelper.runOrAttachSuspended(SetEmailPreferenceRequest(userId, email, isActive))
    }

    /**
     * userId, pageSize and page are forwarded in that order; the two Ints can be swapped without a
     * compile error.
     */
    override suspend fun updateLegalDocumentsVersions(userId: Long, pageSize: Int, page: Int): DriverData =
        networkOperationHelper.runOrAttachSuspended(UpdateLegalDocumentsRequest(userId, pageSize, page))

    /**
     * Sends an IsEmailConfirmedRequest for userId.
     */
    override fun isDriverActive(userId: Long): t_2<Boolean> =
        networkOperationHelper.runOrAttach(IsEmailConfirmedRequest(userId))

    /**
     * Sends a CheckEmailAvailableRequest, not a CheckEmailExistsRequest.
     */
    override fun checkEmailExists(email: String): t_2<Boolean> =
        networkOperationHelper.runOrAttach(CheckEmailAvailableRequest(email))

    override fun getDeviceInfo(
        driver: DriverInCompanyWithInfo,
        currentTimeMs: Long
    ): t_2<GetDriverDeviceRequest.Result> =
        networkOperationHelper.runOrAttach(GetDriverDeviceRequest(driver, currentTimeMs))

    /**
     * Forwards to ChangeLogStartTimeRequest2. userId, driverId and startTime are all Long, so
     * their order is not checked by the compiler.
     */
    override suspend fun changeLogStartTime(
        userId: Long,
        driverId: Long,
        startTime: Long,
    ): DriverData =
        networkOperationHelper.runOrAttachSuspended(
            ChangeLogStartTimeRequest2(
                userId,
                driverId,
                startTime
            )
        )

    override suspend fun getDemoUser(companyId: Long?, driverId: Long?): EmulationModeData =
        networkOperationHelper.runOrAttachSuspended(GetDemoUserRequest(companyId, driverId))

    override suspend fun getSupportEmails(driverId: Long): SupportEmailInfo =
        networkOperationHelper.runOrAttachSuspended(GetSupportEmailsRequest(driverId))

    /**
     * Eight values are forwarded positionally, and most are nullable Longs, so a reordering
     * compiles silently. The nullable ones are passed through as null, not replaced with defaults.
     */
    override suspend fun updateOperatingZone(
        id: Long,
        driverId: Long?,
        coDriverId: Long?,
        currentTime: Long,
        source: OperatingZone?,
        fromTime: Long?,
        fromLocation: Long?,
        toTime: Long?
    ): OperatingZoneResult =
        networkOperationHelper.runOrAttachSuspended(
            UpdateOperatingZoneRequest(
                id,
                driverId,
                coDriverId,
                currentTime,
                source,
                fromTime,
                fromLocation,
                toTime
            )
        )
}
