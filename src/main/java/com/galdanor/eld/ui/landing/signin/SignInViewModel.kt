package com.galdanor.eld.ui.landing.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.landing.BaseLandingViewModel
import com.galdanor.eld.ui.landing.LandingCallbacks
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.LoginErrorActivity
import com.galdanor.eld.ui.landing.LoginHandler
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.serverapi.entities.toErrorType
import com.galdanor.serverapi.exceptions.InvalidSessionException
import dialogs.ErrorDialogs
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import validation.FormatValidator
import validation.RequiredFieldValidator

/**
 * Signs a driver (or, from the menu, a co-driver) in: checks the credentials with the server,
 * stores the driver and leads on to the legal documents, the invitation, the operating zone or
 * the log details, whichever the driver still needs. In emulation mode the server's demo driver
 * signs in.
 */
class SignInViewModel(
    private val loginAsEmulationMode: Boolean,
    private val landingMode: LandingMode,
) : BaseLandingViewModel(), LandingCallbacks {
    private val components = AppComponents.getInstance()
    private val authApi = components.eldServer.authApi

    val username2 = FormField(listOf(FormatValidator()))
    val password = FormField(listOf(RequiredFieldValidator(R.string.u1_password_empty)))

    val companyNames = MutableLiveData<List<String>?>()
    val continueEvent = SingleLiveEvent<Boolean>()
    val signInDataEvent = SingleLiveEvent<SignInData?>()
    val confirmationEvent = SingleLiveEvent<LegalDocumentsData2>()
    val zoneMismatchEvent = SingleLiveEvent<Pair<DriverInCompanyWithInfo, DriverInCompanyWithInfo>?>()
    val resendCredentialsEvent = SingleLiveEvent<PasswordCredentials>()
    val loginErrorReasonEvent = SingleLiveEvent<LoginErrorActivity.Reason?>()
    val notInvitedEvent = SingleLiveEvent<Boolean>()
    val noAccessEvent = SingleLiveEvent<Boolean>()
    val invitationRequiredEvent = SingleLiveEvent<InvitationRequired>()
    val emulationPromptEvent = SingleLiveEvent<Boolean>()
    private val invalidSession = SingleLiveEvent<Boolean>()
    private val accountNotConfirmed = SingleLiveEvent<Boolean>()
    private val companyMismatch = SingleLiveEvent<DriverInCompanyWithInfo>()
    private val alreadySignedIn = SingleLiveEvent<Boolean>()
    private val prompts = MutableLiveData<SystemNotification?>()

    private var emulationModeData: EmulationModeData? = null
    private var loginHandler: LoginHandler? = null

    class InvitationRequired(val driverId: Long)

    init {
        viewModelScope.launch {
            companyNames.value = components.database.driverDao().listDrivers().map { it.info.email }
        }
        if (loginAsEmulationMode) signInAsDemoDriver()
    }

    fun observePrompts(): LiveData<SystemNotification?> = prompts

    fun observeInvalidSession(): LiveData<Boolean> = invalidSession

    fun observeAccountNotConfirmed(): LiveData<Boolean> = accountNotConfirmed

    fun observeCompanyMismatch(): LiveData<DriverInCompanyWithInfo> = companyMismatch

    fun observeAlreadySignedIn(): LiveData<Boolean> = alreadySignedIn

    /** The server's demo driver signs in and the app switches to the emulated device. */
    private fun signInAsDemoDriver() {
        viewModelScope.launch {
            setLoading(true)
            try {
                val data = authApi.getDemoUser(null, null)
                EmulationModeHelper.saveData(components.settings, data)
                emulationModeData = data
                username2.value = data.username
                password.value = data.password
                signIn(false)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Logger.error(TAG, e)
                emulationPromptEvent.value = true
            } finally {
                setLoading(false)
            }
        }
    }

    /** forceLogin ends the driver's session on another device (the server answered 412 before). */
    fun signIn(forceLogin: Boolean) {
        if (!(username2.validate(true) and password.validate(true))) return
        val credentials = PasswordCredentials(username2.value.trim(), password.value)
        viewModelScope.launch {
            setLoading(true)
            try {
                val data = authApi.refreshSession(credentials, forceLogin)
                components.authorization.putCredentials(data.info.id, credentials)
                components.database.driverDao().saveDriver(data)
                val driver = components.database.driverDao().findDriver(data.info.id)
                val companyId = driver?.companyId
                if (driver == null || companyId == null) {
                    invitationRequiredEvent.value = InvitationRequired(data.info.id)
                    return@launch
                }
                emulationModeData?.let { components.eldState.setApplicationMode(EldState.ApplicationMode.EMULATION) }
                val signInData = SignInData(credentials.username, driver.infoId, companyId, landingMode, emulationModeData)
                val legal = components.stateSync.legalDocuments
                val needTerms = legal != null && driver.info.termsAndConditionsAcceptedVersion < legal.termsAndConditionsCurrentVersion
                val needPrivacy = legal != null && driver.info.privacyPolicyAcceptedVersion < legal.privacyPolicyCurrentVersion
                if (needTerms || needPrivacy) {
                    confirmationEvent.value = LegalDocumentsData2(
                        driver, signInData, needTerms, needPrivacy,
                        legal!!.termsAndConditionsCurrentVersion, legal.privacyPolicyCurrentVersion
                    )
                } else if (landingMode == LandingMode.DRIVER) {
                    signInDataEvent.value = signInData
                } else {
                    signInCoDriver(driver)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Logger.error(TAG, e)
                onSignInError(e)
            } finally {
                setLoading(false)
            }
        }
    }

    /** A co-driver of the same company and operating zone joins the signed-in driver at once. */
    private fun signInCoDriver(driver: DriverInCompanyWithInfo) {
        val currentDriver = components.driverManager.currentDriver
        when {
            currentDriver == null -> signInDataEvent.value =
                SignInData(driver.info.email, driver.infoId, driver.companyId!!, landingMode, emulationModeData)
            currentDriver.infoId == driver.infoId -> alreadySignedIn.value = true
            currentDriver.companyId != driver.companyId -> companyMismatch.value = currentDriver
            currentDriver.info.operatingZone != driver.info.operatingZone ->
                zoneMismatchEvent.value = Pair(driver, currentDriver)
            else -> LoginHandler(driver.infoId, this, viewModelScope).also { loginHandler = it }.login(driver)
        }
    }

    private fun onSignInError(e: Throwable) {
        if (e is InvalidSessionException) {
            invalidSession.value = true
            return
        }
        when (e.toErrorType()) {
            ErrorType.ACCOUNT_NOT_CONFIRMED -> accountNotConfirmed.value = true
            ErrorType.ELD_NOT_INVITED -> notInvitedEvent.value = true
            ErrorType.INSUFFICIENT_PERMISSIONS -> noAccessEvent.value = true
            ErrorType.ACCOUNT_LOCKED -> loginErrorReasonEvent.value = LoginErrorActivity.Reason.LOGIN_BLOCKED
            ErrorType.LOGIN_NO_LONGER_ACTIVE -> loginErrorReasonEvent.value = LoginErrorActivity.Reason.LOGIN_NOT_ACTIVE
            ErrorType.ELD_NO_LONGER_ACTIVE -> loginErrorReasonEvent.value = LoginErrorActivity.Reason.ACCOUNT_NOT_ACTIVE
            ErrorType.ACCOUNT_NOT_CONNECTED -> loginErrorReasonEvent.value = LoginErrorActivity.Reason.ACCOUNT_NOT_CONNECTED
            ErrorType.ACCOUNT_NOT_FOUND, ErrorType.INVALID_PASSWORD ->
                password.setError { context -> ErrorDialogs.getErrorMessage(context, e) }
            else -> setError(e)
        }
    }

    /** Sends the confirmation link again (A8); the confirmation screen then tells where it went. */
    fun resendConfirmationEmail() {
        val credentials = PasswordCredentials(username2.value.trim(), password.value)
        viewModelScope.launch {
            setLoading(true)
            try {
                authApi.resendConfirmationLink(credentials)
                resendCredentialsEvent.value = credentials
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                setError(e)
            } finally {
                setLoading(false)
            }
        }
    }

    override fun showProgress() = setLoading(true)

    override fun hideProgress() = setLoading(false)

    override fun showPrompt(prompt: SystemNotification) {
        prompts.value = prompt
    }

    override fun refreshPrompts() {
        prompts.value = null
        continueEvent.value = true
    }

    override fun onCleared() {
        super.onCleared()
        loginHandler?.unbind()
    }

    companion object {
        private const val TAG = "SignInViewModel"
    }
}
