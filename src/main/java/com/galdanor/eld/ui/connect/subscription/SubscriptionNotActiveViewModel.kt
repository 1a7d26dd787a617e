/*
 * Decides when the subscription-not-active screen should close, and sends the subscription request
 * for the current driver. At construction it subscribes, on the io scheduler, to the auto-agent
 * connection state and to the subscription status flag. Losing the connection or receiving a true
 * flag posts true to closeRequest, which the activity observes. requestSubscription races the
 * repository call against a two-second timer and keeps loading on for that race. Errors are
 * logged, and request errors are also passed to setError. Every subscription is held in
 * disposables, which onCleared disposes.
 */
package com.galdanor.eld.ui.connect.subscription

import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import livedata.SingleLiveEvent
import logging.Logger
import subscription.SubscriptionManager as SubscriptionRep

class SubscriptionNotActiveViewModel : BaseViewModel() {
    private val autoAgentController: AutoAgentController =
        AppComponents.getInstance().autoAgentController
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val subscriptionRepository: SubscriptionRep =
        AppComponents.getInstance().diagnostics

    private val tag = "SubscriptionNotActiveViewModel"

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val closeRequest: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val closeEvent: SingleLiveEvent<Boolean>
        get() = closeRequest

    init {
        disposables.add(
            autoAgentController
                .getConnectionStateSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { state: AutoAgentController.ConnectionSnapshot ->
                        onAutoAgentState(
                            state
                        )
                    },
                    { error: Throwable -> onAutoAgentError(error) })
        )

        disposables.add(
            subscriptionRepository.statusFlag
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { statusFlag: Boolean -> onStatusFlag(statusFlag) },
                    { error: Throwable -> onStatusError(error) })
        )
    }

    private fun onAutoAgentState(state: AutoAgentController.ConnectionSnapshot) {
        if (state.state != AutoAgentController.State.CONNECTED) {
            // postValue is used because this runs on an io thread. Any state other than CONNECTED
            // closes the screen.
            closeRequest.postValue(true)
        }
    }

    private fun onAutoAgentError(e: Throwable) {
        Logger.e(e)
    }

    private fun onStatusFlag(statusFlag: Boolean) {
        // A false flag leaves the screen open; only true closes it.
        if (statusFlag) {
            closeRequest.postValue(true)
        }
    }

    private fun onStatusError(e: Throwable) {
        Logger.e(e)
    }

    fun requestSubscription() {
        val driver = driverManager.currentDriver
        val companyId = driver?.companyId
        // Without a driver or company id nothing is sent, and loading is never shown.
        if (driver == null || companyId == null) {
            return
        }

        // If the timer finishes first, amb disposes the repository call, so loading clears after
        // about two seconds at most. A request error raised before that reaches onSubscribeError.
        // doFinally resets loading on success, on error and on disposal.
        disposables.add(
            // completes with whichever finishes first: the request or the two-second timer
            Completable.ambArray(
                subscriptionRepository.subscribeDriver(driver.infoId, companyId),
                Completable.timer(2, TimeUnit.SECONDS)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe { onLoadingStarted() }
                .doFinally { resetLoading() }
                .subscribe(
                    { },
                    { error: Throwable -> onSubscribeError(error) })
        )
    }

    private fun onLoadingStarted() {
        setLoading(true)
    }

    private fun resetLoading() {
        setLoading(false)
    }

    private fun onSubscribeError(e: Throwable) {
        // Unlike the state and status errors, this one is logged with the tag and also passed to
        // setError, so the activity shows a dialog.
        Logger.e(tag, e)
        setError(e)
    }

    protected override fun onCleared() {
        super.onCleared()
        // Disposing stops both init streams and any pending request. Anything added to the
        // composite after this is disposed immediately.
        disposables.dispose()
    }
}
