/*
 * Implements AuthApi by wrapping each call's arguments in a request object and handing it to
 * NetworkOperationHelper, which produces the result. Suspend methods return the value directly,
 * and the Rx methods return a Single or a Completable. Three methods call EldUsers directly and
 * synchronously. No state is kept apart from the helper, so the methods can be called in any
 * order.
 */
package com.galdanor.eld.network.real

import app.eld.model.DriverInCompanyWithInfo
import app.mapping.EmailValidationResult
import com.galdanor.eld.network.AuthApi
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.NetworkException
import driver.DriverData
import driver.OperatingZoneResult
import g2.ChangeLogStartTimeRequest2
import g2.CheckCredentialsRequest
import g2.CheckEmailAvailableRequest
import g2.CheckEmailExistsRequest
import g2.DeleteLoginRequest
import g2.GetDemoUserRequest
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
import io.reactivex.Completable
import io.reactivex.Single
import request.GetDriverDeviceRequest
import support.SupportEmailInfo
import java.io.File

/**
 * Every call except login, buildChatTitle and getPhotoUrl goes through networkOperationHelper:
 * suspend methods use runOrAttachSuspended, the others return a Single from runOrAttach.
 */
class DriverApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    AuthApi {
    @Throws(NetworkException::class)
    override fun login(credentials: Credentials, forceLogin: Boolean): AuthSession {
        return com.galdanor.serverapi.eld.EldUsers.login(credentials, forceLogin)
    }

    /**
     * fleetManagerId and a possibly null photoId go straight to EldUsers.getDriverCode, and its
     * nullable String is returned unchanged, with no network helper involved.
     */
    override fun buildChatTitle(fleetManagerId: Long, photoId: Long?): String? {
        return com.galdanor.serverapi.eld.EldUsers.getDriverCode(fleetManagerId, photoId)
    }

    /**
     * Sends the same credentials and forceLogin flag as login, but as a LoginRequest through the
     * helper, so the caller gets DriverData rather than an AuthSession.
     */
    override suspend fun refreshSession(credentials: Credentials, forceLogin: Boolean): DriverData =
        networkOperationHelper.runOrAttachSuspended(LoginRequest(credentials, forceLogin))

    override suspend fun resendConfirmationLink(credentials: Credentials): Boolean =
        networkOperationHelper.runOrAttachSuspended(ResendConfirmationRequest(credentials))

    /**
     * Every profile field is nullable and is passed positionally into UpdateDriverProfileRequest;
     * several adjacent Strings share a type, so swapping them would still compile.
     */
    override suspend fun createDriver(
        driverId: Long,
        companyId: Long,
        firstName: String?,
        lastName: String?,
        phone: String?,
        licenseNumber: String?,
        licenseState: Long?,
        measurementsSystem: MeasurementSystem?,
    ): DriverData = networkOperationHelper.runOrAttachSuspended(
        UpdateDriverProfileRequest(
            driverId,
            companyId,
            firstName,
            lastName,
            phone,
            licenseNumber,
            licenseState,
            measurementsSystem
        )
    )

    /**
     * The two version numbers travel with the credentials in the same request; which Int is terms
     * and which is privacy depends only on argument order.
     */
    override fun checkCredentials(
        credentials: Credentials,
        termsVersion: Int,
        privacyVersion: Int
    ): Single<Boolean> =
        networkOperationHelper.runOrAttach(CheckCredentialsRequest(credentials, termsVersion, privacyVersion))

    /**
     * Only the email is sent, as a CheckEmailExistsRequest; the Boolean is whatever that request
     * yields.
     */
    override fun forgotPassword(email: String): Single<Boolean> =
        networkOperationHelper.runOrAttach(CheckEmailExistsRequest(email))

    /**
     * driverId and file go to UploadLogFileRequest unchanged; the Long result comes from that
     * request.
     */
    override fun uploadPhoto(driverId: Long, file: File): Single<Long> =
        networkOperationHelper.runOrAttach(UploadLogFileRequest(driverId, file))

    /**
     * The Single emits the DriverData built by GetDriverProfileRequest for this driverId.
     */
    override fun getDriverProfile(driverId: Long): Single<DriverData> =
        networkOperationHelper.runOrAttach(GetDriverProfileRequest(driverId))

    /**
     * This is a plain synchronous call to EldUsers.getDriverKey on the calling thread; a null
     * photoId is forwarded as is.
     */
    override fun getPhotoUrl(driverId: Long, photoId: Long?): String? =
        com.galdanor.serverapi.eld.EldUsers.getDriverKey(driverId, photoId)

    /**
     * Sends both driverId and email as a ValidateEmailRequest and returns its
     * EmailValidationResult.
     */
    override suspend fun getDriverStatus(driverId: Long, email: String): EmailValidationResult =
        networkOperationHelper.runOrAttachSuspended(ValidateEmailRequest(driverId, email))

    /**
     * Any value produced by SetEmailPreferenceRequest is discarded, so this method returns Unit.
     */
    override suspend fun setDriverStatus(driverId: Long, email: String, isChangeSupportEmails: Boolean) {
        networkOperationHelper.runOrAttachSuspended(SetEmailPreferenceRequest(driverId, email, isChangeSupportEmails))
    }

    /**
     * The two versions are forwarded in that order; the two Ints can be swapped without a
     * compile error.
     */
    override suspend fun getLogsPage(
        driverId: Long,
        termsOfUseVersionToAccept: Int,
        privacyPolicyVersionToAccept: Int
    ): DriverData =
        networkOperationHelper.runOrAttachSuspended(
            UpdateLegalDocumentsRequest(driverId, termsOfUseVersionToAccept, privacyPolicyVersionToAccept)
        )

    /**
     * Sends an IsEmailConfirmedRequest for driverId.
     */
    override fun isDriverActive(driverId: Long): Single<Boolean> =
        networkOperationHelper.runOrAttach(IsEmailConfirmedRequest(driverId))

    /**
     * This uses CheckEmailAvailableRequest, a different request from the one forgotPassword uses,
     * so the meaning of true is set by that request.
     */
    override fun checkEmailExists(email: String): Single<Boolean> =
        networkOperationHelper.runOrAttach(CheckEmailAvailableRequest(email))

    /**
     * The whole DriverInCompanyWithInfo object is passed, not just an id, together with companyId.
     */
    override fun getDeviceInfo(
        driver: DriverInCompanyWithInfo,
        companyId: Long
    ): Single<GetDriverDeviceRequest.DriverDevice> =
        networkOperationHelper.runOrAttach(GetDriverDeviceRequest(driver, companyId))

    /**
     * Forwards to ChangeLogStartTimeRequest2. driverId, companyId and logStartTime are all Long,
     * so their order is not checked by the compiler.
     */
    override suspend fun updateDriverProfile(
        driverId: Long,
        companyId: Long,
        logStartTime: Long,
    ): DriverData =
        networkOperationHelper.runOrAttachSuspended(
            ChangeLogStartTimeRequest2(
                driverId,
                companyId,
                logStartTime
            )
        )

    /**
     * Either id may be null, and both are forwarded unchanged in companyId, driverId order.
     */
    override suspend fun getDemoUser(companyId: Long?, driverId: Long?): EmulationModeData =
        networkOperationHelper.runOrAttachSuspended(GetDemoUserRequest(companyId, driverId))

    /**
     * The SupportEmailInfo result comes from a GetSupportEmailsRequest keyed only by driverId.
     */
    override suspend fun getDutyStatus(driverId: Long): SupportEmailInfo =
        networkOperationHelper.runOrAttachSuspended(GetSupportEmailsRequest(driverId))

    /**
     * All eight arguments go positionally into UpdateOperatingZoneRequest; the driver and
     * co-driver rule ids are adjacent Long? values, so their order must match the request's
     * constructor.
     */
    override suspend fun createLogEntry(
        driverId: Long,
        usaHosRulesId: Long?,
        canadaHosRulesId: Long?,
        coDriverId: Long?,
        operatingZone: OperatingZone,
        coDriverUsaHosRulesId: Long?,
        coDriverCanadaHosRulesId: Long?,
        companyId: Long
    ): OperatingZoneResult =
        networkOperationHelper.runOrAttachSuspended(
            UpdateOperatingZoneRequest(
                driverId,
                usaHosRulesId,
                canadaHosRulesId,
                coDriverId,
                operatingZone,
                coDriverUsaHosRulesId,
                coDriverCanadaHosRulesId,
                companyId
            )
        )

    /**
     * ignoreElement drops the Single's success value: the Completable completes when the request
     * succeeds and still emits its error when it fails.
     */
    override fun deleteLogin(driverId: Long): Completable =
        networkOperationHelper.runOrAttach(DeleteLoginRequest(driverId)).ignoreElement()
}
