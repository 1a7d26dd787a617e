/*
 * Runs a driver's login from the landing screen and then walks the driver through a queue of
 * alerts. login launches one coroutine that shows progress and, in order, links the driver to the
 * company, records the login, moves stored events to that company, syncs data, and collects alerts
 * into the shared prompts list; progress is hidden in finally. loginPrompts wraps each alert's
 * callbacks so that answering it removes it from the list and shows the next one. Once the list is
 * empty, showPrompt writes a special-status event and asks the view model to refresh. Result
 * subscriptions are keyed by prompt id and are disposed on dismissal or in unbind.
 */
package com.galdanor.eld.ui.landing

import app.eld.alerts.AlertProvider
import alerts.DataAlertProvider
import alerts.DriverAlertProvider
import app.eld.alerts.EldAlertProvider
import alerts.EventAlertProvider
import app.eld.alerts.MotionEventAlertProvider
import actions.ContextAction
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.systemnotifications.SystemNotification
import events.EventPublisher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import kotlinx.coroutines.rx2.awaitFirst
import java.util.concurrent.CancellationException

/**
 * driverId is mutable because login overwrites it, and hasCompany and writeSpecialStatusEvent read
 * the latest value.
 */
internal class LoginHandler(
    private var driverId: Long?,
    private val viewModel: LandingCallbacks,
    private val scope: CoroutineScope,
) : LoginBinder {

    private val repository = AppComponents.getInstance().database

    private val eventStore = repository.eventDao()

    /**
     * This stays null until a login has collected its alerts. The dismiss methods use safe calls,
     * so they do nothing to it while it is null.
     */
    private var prompts: MutableList<SystemNotification>? = null

    private val eldState = AppComponents.getInstance().eldState
    private val driverManager = AppComponents.getInstance().driverManager
    private val dataSyncManager = AppComponents.getInstance().dataSyncManager
    private val eldStateLogic = AppComponents.getInstance().eldStateLogic
    private val eventBuilder = AppComponents.getInstance().reportManager
    /**
     * This is the same component as dataSyncManager. It is used for the sync and for markFailed.
     */
    private val ledger = AppComponents.getInstance().dataSyncManager
    private val eldServer = AppComponents.getInstance().eldServer

    private val disposables = CompositeDisposable()

    /**
     * Maps a prompt id to the subscription on that prompt's result stream.
     */
    private val subscriptions = HashMap<String, Disposable>()

    /**
     * Returns false when driverId is null or when no company is found for it.
     */
    override fun hasCompany(): Boolean = driverId?.let { driverManager.findCompany(it) } != null

    override fun login(driver: DriverInCompanyWithInfo) {
        driverId = driver.infoId

        val driverCompanyId = driver.companyId
        // driverId has already been replaced at this point, so a driver without a company still
        // changes it.
        if (driverCompanyId == null) {
            Logger.warn(TAG, "Illegal state. Company id cannot be null")
            return
        }

        scope.launch {
            viewModel.showProgress()

            try {
                // If no company is found, the coroutine returns early, and finally still hides the
                // progress.
                val company = repository.driverDao().findLatest(driverCompanyId) ?: return@launch

                driverManager.updateDriverCompany(driver, company)

                eldStateLogic.onLogIn(driver)

                withContext(Dispatchers.Main) {
                    assignUnidentifiedEventsToCompany(company)
                }

                try {
                    // driverId was set from driver.infoId at the start of login, so it is non-null
                    // here.
                    ledger.sync(driverId!!, driverCompanyId).await()
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine can stop. Any other sync failure
                    // is logged and marked as failed, and login continues with the log sync.
                    if (e is CancellationException) throw e

                    Logger.warn(TAG, e)

                    ledger.markFailed(driverCompanyId)
                }

                skipExceptions(TAG) { dataSyncManager.syncLogs(driver) }

                // Each login replaces the list with a fresh mutable copy, so earlier prompts are
                // dropped.
                prompts = loginPrompts(driver).toMutableList()

                showPrompt()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e

                Logger.error(e)
            } finally {
                viewModel.hideProgress()
            }
        }
    }

    override fun bind() {
    }

    override fun unbind() {
        disposables.clear()

        // Disposing these stops prompts from being dismissed on their own after the screen
        // unbinds.
        subscriptions.values.forEach(Disposable::dispose)
        subscriptions.clear()
    }

    private fun showPrompt() {
        val prompt = prompts?.firstOrNull()
        if (prompt != null) {
            // The first prompt is shown only while stationary. Otherwise it stays at the head of
            // the list until showPrompt is called again.
            if (eldState.motionStatus == EldState.MotionStatus.STATIONARY) {
                viewModel.showPrompt(prompt)
            }
        } else {
            // A null or empty list counts as done. The special-status event is awaited on Main
            // before the view model refreshes.
            scope.launch {
                withContext(Dispatchers.Main) {
                    writeSpecialStatusEvent()
                }

                viewModel.refreshPrompts()
            }
        }
    }

    /**
     * Demo companies keep their events. Otherwise each stored event gets the company's values and
     * is processed, and then all of them are stored again under the company, where the drivers
     * find them as unidentified events to claim and the sync sends them.
     */
    private suspend fun assignUnidentifiedEventsToCompany(company: Company2) {
        if (company.isDemo) {
            return
        }

        val events = eventStore.listEvents()
        events.forEach { event ->
            event.companyId = company.id
            event.terminalTimeZoneId = company.terminalTimeZoneId
            EventPublisher.get().post(event)
        }
        eventStore.saveEvents(events)
    }

    private suspend fun writeSpecialStatusEvent() {
        // Uses the current driverId, so this event belongs to the driver who logged in last.
        val specialStatusEvent = eventBuilder
            .createEvent(EventType.SPECIAL_STATUS, 0, EventOrigin.AUTOMATIC, driverId)
            .build()

        // Awaiting the write makes sure refreshPrompts runs only after the event has been stored.
        EventWriter
            .createRealtimeEvent(repository, eldState, eventBuilder, specialStatusEvent)
            .await()
    }

    private fun dismissFirstPrompt() {
        // Removes the head of the list, which is the only prompt showPrompt ever displays. Both
        // wrapped button callbacks rely on the answered prompt being the head.
        val notification = prompts?.removeFirstOrNull()
        if (notification != null) {
            subscriptions.remove(notification.id)?.dispose()
        }
        showPrompt()
    }

    /**
     * Removes this exact prompt wherever it sits in the list. showPrompt then runs even if the
     * prompt was already gone.
     */
    private fun dismissPrompt(notification: SystemNotification) {
        prompts?.remove(notification)

        subscriptions.remove(notification.id)?.dispose()

        showPrompt()
    }

    private suspend fun loginPrompts(driver: DriverInCompanyWithInfo): List<SystemNotification> {
        val builders = ArrayList<SystemNotification.Builder>()

        val providers = listOf<AlertProvider>(
            DataAlertProvider(repository, eldState, driver),
            EventAlertProvider(repository, eldState, driver),
            DriverAlertProvider(driver),
            EldAlertProvider(eldState, eldServer, driver),
            MotionEventAlertProvider(
                repository,
                driverManager,
                eldState,
                eventBuilder,
                driver.infoId
            )
        )

        // Providers are queried in list order, and for each one only the first emission is
        // awaited, so the prompt order follows this list.
        providers.forEach { provider ->
            skipExceptions(TAG) { builders.addAll(provider.getAlerts().awaitFirst()) }
        }

        return builders.map { builder ->
            val negativeCallback = builder.getNegativeCallback()
            // The negative callback is always set, even when the builder had none, so every prompt
            // can be dismissed. The positive one is wrapped only when it exists.
            builder.setNegativeCallback(ContextAction { context ->
                negativeCallback?.perform(context)
                dismissFirstPrompt()
            })

            val positiveCallback = builder.getPositiveCallback()
            if (positiveCallback != null) {
                builder.setPositiveCallback(ContextAction { context ->
                    positiveCallback.perform(context)
                    dismissFirstPrompt()
                })
            }

            val prompt = builder.build()

            // Every emission, observed on the main thread, dismisses this prompt. Errors go to an
            // empty consumer and are ignored.
            prompt.onResult?.let { result ->
                subscriptions[prompt.id] =
                    result
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dismissPrompt(prompt) }, Functions.emptyConsumer())
            }

            prompt
        }
    }

    companion object {
        private const val TAG = "LoginPresenter"
    }
}
