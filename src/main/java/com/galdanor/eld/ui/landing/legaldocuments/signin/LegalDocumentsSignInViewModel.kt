/*
 * Completes legal-document acceptance during sign-in. On proceed it fetches the logs page with the
 * accepted versions, waits for the sync manager to process it, saves the driver and reads the
 * driver back, then logs the driver in, reports a zone mismatch or raises loadingData. The view
 * model is also the LandingCallbacks of its own LoginHandler, so progress, prompts and finish
 * signals from the login flow end up in this class's LiveData. The handler is bound in init and
 * unbound in onCleared, so it lives as long as the view model.
 */
package com.galdanor.eld.ui.landing.legaldocuments.signin

import android.util.Pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.pausableLiveData
import com.galdanor.eld.ui.landing.LandingCallbacks
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.LoginHandler
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentsBaseViewModel
import com.galdanor.eld.ui.landing.signin.SignInData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import logging.Logger

import app.eld.model.DriverInCompanyWithInfo

import livedata.SingleLiveEvent

class LegalDocumentsSignInViewModel(
    private val signInData: SignInData,
    legalDocumentType: LegalDocumentType,
    action: LegalDocumentAction,
    termsOfUseVersionToAccept: Int,
    privacyPolicyVersionToAccept: Int
) : LegalDocumentsBaseViewModel(
    legalDocumentType,
    action,
    termsOfUseVersionToAccept,
    privacyPolicyVersionToAccept
), LandingCallbacks {
    private val logTag = "LegalDocumentsSignInModel"
    private val eldServer: EldServer = AppComponents.instance.eldServer
    private val eldDatabase = AppComponents.instance.database
    private val logsSyncManager = AppComponents.instance.dataSyncManager
    private val driverManager: DriverManager = AppComponents.instance.driverManager

    /**
     * The handler gets this view model as its callbacks and viewModelScope as its scope, so
     * coroutines it starts there are cancelled when the view model is cleared.
     */
    private val loginHandler = LoginHandler(signInData.driverId, this, viewModelScope)
    private val _promptData = MutableLiveData<SystemNotification>()
    /**
     * The getter calls pausableLiveData with the current motion status on every read instead of
     * caching the result.
     */
    val promptData: LiveData<SystemNotification>
        get() = pausableLiveData(_promptData, getMotionStatus())

    /**
     * Only proceed sets this, to true, and only when the landing mode is not CO_DRIVER and the
     * saved driver was found; it is separate from the showProgress loading state.
     */
    val loadingData = SingleLiveEvent<Boolean>()
    /**
     * Emitted instead of logging in when the co-driver's operating zone differs from the current
     * driver's.
     */
    val zoneChangeData = SingleLiveEvent<Pair<DriverInCompanyWithInfo, DriverInCompanyWithInfo>>()

    init {
        loginHandler.bind()
    }

    override fun getLogTag() = logTag

    override fun showProgress() {
        setLoading(true)
    }

    override fun hideProgress() {
        setLoading(false)
    }

    override fun showPrompt(prompt: SystemNotification) {
        _promptData.value = prompt
    }

    override fun refreshPrompts() {
        // A refresh request from the login flow closes this screen through finishEvent rather than
        // reloading prompts here.
        finishEvent.value = true
    }

    override fun proceed() {
        // The steps run in order: fetch, sync, save, read back. A failure at any step skips the
        // rest and goes to setError.
        viewModelScope.launch {
            try {
                showProgress()
                val data = eldServer.authApi.getLogsPage(
                    driverId = signInData.driverId,
                    termsOfUseVersionToAccept = termsOfUseVersionToAccept,
                    privacyPolicyVersionToAccept = privacyPolicyVersionToAccept
                )

                // subscribeOn moves the sync work to the IO scheduler, and await suspends until it
                // completes, so the driver is saved only after the logs are processed.
                logsSyncManager.process(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).await()

                val eventDao = eldDatabase.driverDao()

                eventDao.saveDriver(data)

                // The driver is looked up again by driverId after saving. If nothing is found,
                // proceed only hides progress and emits no event.
                val driverInCompany = eldDatabase.driverDao().findDriver(signInData.driverId)

                driverInCompany?.let {
                    if (signInData.landingMode == LandingMode.CO_DRIVER) {
                        val currentDriver: DriverInCompanyWithInfo? =
                            driverManager.currentDriver
                        val currentDriverZone: OperatingZone? =
                            currentDriver?.info?.operatingZone
                        // A co-driver from another operating zone than the current driver's is
                        // reported instead of being logged in.
                        if (currentDriver != null && currentDriverZone != it.info.operatingZone) {
                            // Pair is the current driver first, the incoming co-driver second.
                            zoneChangeData.value =
                                android.util.Pair(currentDriver, driverInCompany)
                        } else {
                            loginHandler.login(it)
                        }
                    } else {
                        loadingData.value = true
                    }
                }
            } catch (e: Throwable) {
                // Rethrown so that cancelling the coroutine, for example when the view model is
                // cleared, is not logged or shown as an error.
                if (e is CancellationException) {
                    throw e
                }
                Logger.error(getLogTag(), e)
                setError(e)
            } finally {
                // Runs on success, failure and cancellation alike, so the progress indicator is
                // always cleared.
                hideProgress()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unbinding here balances the bind in init.
        loginHandler.unbind()
    }
}
