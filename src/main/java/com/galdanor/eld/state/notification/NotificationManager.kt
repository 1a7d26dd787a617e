/*
 * Collects notification lists from a set of detectors that is rebuilt for the current driver,
 * merges them, and publishes the merged list through a subject that new subscribers read at once.
 * On construction, a coroutine waits for the pending completable of eldState. It then follows
 * driver state: each emission rebuilds the detectors and replaces the previous combined
 * subscription. Driver state is also combined with network states and handed to
 * NotificationManagerClosure1x3. Separately, syncNotifications removes read entries on the server
 * and locally, then stores fetched bypass request entities, and syncNotificationsWhenPossible runs
 * it on the manager's own scope.
 */
package com.galdanor.eld.state.notification

import android.content.Context
import app.backpress.AppLogger
import app.eld.model.DriverInCompanyWithInfo
import mapper.EventBuilderManager
import database.AppDatabase
import logging.Logger
import com.galdanor.eld.network.EldServer
import notification.entity.BypassRequestNotificationEntity
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.notification.detector.AutoAgentUpdateDetector
import com.galdanor.eld.state.notification.detector.BypassRequestNotificationsDetector
import com.galdanor.eld.state.notification.detector.ChatNotificationDetector
import com.galdanor.eld.state.notification.detector.CommonNotificationDetector
import com.galdanor.eld.state.notification.detector.DrivingSwitchedDetector
import com.galdanor.eld.state.notification.detector.EditSuggestionDetector
import com.galdanor.eld.state.notification.detector.EventMissingDataDetector
import com.galdanor.eld.state.notification.detector.FirmwareUpdateDetector
import com.galdanor.eld.state.notification.detector.HosNotificationsDetector
import com.galdanor.eld.state.notification.detector.InspectionReportAttentionDetector
import com.galdanor.eld.state.notification.detector.NetworkStateDetector
import com.galdanor.eld.state.notification.detector.NoVehicleConnectionDetector
import com.galdanor.eld.state.notification.detector.NotificationDetector
import com.galdanor.eld.state.notification.detector.OperatingZoneNotSupportedDetector
import com.galdanor.eld.state.notification.detector.PowerSaveDetector
import com.galdanor.eld.state.notification.detector.TimeDeferralDetector
import com.galdanor.eld.state.notification.detector.UncertifiedLogDetector
import com.galdanor.eld.state.notification.detector.UnidentifiedEventsNotificationDetector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

// Gathers notifications from all detectors and publishes them as a single list
class NotificationManager(
    private val context: Context,
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    internal val driverManager: DriverManager,
    private val dataSyncManager: DataSyncManager,
    private val applicationLifecycleManager: ApplicationLifecycleManager,
    private val firmwareUpdateManager: FirmwareUpdateManager,
    private val networkState: NetworkStateSource,
    private val server: EldServer,
    private val autoAgentController: AutoAgentController,
    private val eventBuilderManager: EventBuilderManager
) {
    companion object {
        private const val TAG = "NotificationManager"
    }

    /**
     * A BehaviorSubject replays its latest list to each new subscriber, so one that arrives before
     * any detector reports still receives an empty list.
     */
    private val notificationsSubject: BehaviorSubject<List<Notification>> =
        BehaviorSubject.createDefault(emptyList())
    /**
     * A HashSet iterates in hash order, not insertion order, so the order of lists in the merged
     * result follows that order.
     */
    private val detectors = HashSet<NotificationDetector>()
    /**
     * Starts already disposed, so the first dispose call in subscribeDetectors has nothing to tear
     * down.
     */
    private var disposable: Disposable = Disposables.disposed()
    private val notificationStorage = dataStorage.configDao()
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope, so later sync
     * launches still run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        coroutineScope.launch {
            // Nothing below runs until the completable finishes; if it fails, await throws and
            // this block ends without subscribing.
            eldState.awaitPendingCompletable().await()
            // Every driver state, including one with a null driver, rebuilds the detectors on an
            // io thread; stream errors are only logged.
            driverManager.observeDriverState()
                .observeOn(Schedulers.io())
                .subscribe({ driverState ->
                    recreateDetectors(driverState.driver)
                }, Logger::error)
            // combine waits for one value from each source, then fires on every later change of
            // either; the lambda drops both values, so only the timing matters.
            driverManager.observeDriverState().asFlow()
                .combine(
                    NotificationManagerInvokeSuspendInlinedFilterClosure1x1(networkState.networkStates.asFlow())
                ) { _, _ -> }
                .onEach(NotificationManagerClosure1x3(this@NotificationManager))
                .launchIn(coroutineScope)
        }
    }

    /**
     * Exposed as a plain Observable, so callers can read the stream but cannot push lists into it.
     */
    val notifications: Observable<List<Notification>> get() = notificationsSubject

    /**
     * For a null driver the set stays empty, combineLatest gets no sources and publishes nothing,
     * so subscribers keep seeing the last list published for the previous driver.
     */
    private fun recreateDetectors(driver: DriverInCompanyWithInfo?) {
        detectors.clear()
        if (driver != null) {
            // Seventeen detectors are registered; only some take the driver, while the rest work
            // from shared managers or state.
            detectors.add(EventMissingDataDetector(dataStorage, eldState, dataSyncManager, driver))
            detectors.add(EditSuggestionDetector(dataStorage, eldState, dataSyncManager, driver))
            detectors.add(UncertifiedLogDetector(dataStorage, eldState, dataSyncManager, driver))
            detectors.add(CommonNotificationDetector(dataStorage, eldState, driver))
            detectors.add(UnidentifiedEventsNotificationDetector(dataStorage, eldState, driver))
            detectors.add(FirmwareUpdateDetector(firmwareUpdateManager, driverManager, eldState))
            detectors.add(NetworkStateDetector(server))
            detectors.add(AutoAgentUpdateDetector(autoAgentController))
            detectors.add(ChatNotificationDetector(dataStorage, driverManager))
            detectors.add(InspectionReportAttentionDetector(eldState, dataStorage))
            detectors.add(DrivingSwitchedDetector(dataStorage, eldState, driver))
            detectors.add(NoVehicleConnectionDetector(autoAgentController, eldState))
            detectors.add(TimeDeferralDetector(dataStorage, eldState, driver, eventBuilderManager))
            detectors.add(OperatingZoneNotSupportedDetector(eldState, driverManager))
            detectors.add(HosNotificationsDetector(eldState, driverManager))
            detectors.add(PowerSaveDetector(context, applicationLifecycleManager))
            detectors.add(BypassRequestNotificationsDetector(dataStorage, driver))
        }
        subscribeDetectors()
    }

    private fun subscribeDetectors() {
        // Disposing first stops the previous detectors' streams, so lists built for an earlier
        // driver cannot reach the subject after the switch.
        disposable.dispose()
        val observables = ArrayList<Observable<List<Notification>>>()
        for (detector in detectors) {
            // A failing detector is logged and then contributes one empty list and completes; the
            // combined stream keeps that empty list as its latest value.
            val observable = detector.observeNotifications()
                .startWith(ArrayList<Notification>())
                .observeOn(Schedulers.io())
                .doOnError { cause: Throwable -> logDetectorError(cause) }
                .onErrorReturnItem(emptyList())
            observables.add(observable)
        }
        // Observable.combineLatest emits whenever any detector produces a new list, merged with the
        // latest list of every other one; the startWith empty list lets the first merged list appear
        // before slow detectors report. With no driver the observables list is empty, and no list
        // is published.
        disposable = Observable.combineLatest(
            observables
        ) { notificationLists: Array<Any?> ->
            mergeNotificationLists(notificationLists)
        }
            .observeOn(Schedulers.io())
            .map { notifications: List<Notification> ->
                toUnmodifiableList(
                    notifications
                )
            }
            .subscribe(
                { notifications: List<Notification> ->
                    publishNotifications(
                        notifications
                    )
                },
                { cause: Throwable -> logSubscribeError(cause) }
            )
    }

    private fun publishNotifications(notifications: List<Notification>) {
        notificationsSubject.onNext(notifications)
    }

    private fun logSubscribeError(cause: Throwable) {
        Logger.warning(TAG, cause)
    }

    private fun logDetectorError(cause: Throwable) {
        Logger.error(TAG, cause)
    }

    /**
     * The wrapper blocks subscribers from changing the list; each merge builds a new ArrayList, so
     * no published list is later changed underneath them.
     */
    private fun toUnmodifiableList(notifications: List<Notification>): List<Notification> {
        return Collections.unmodifiableList(notifications)
    }

    /**
     * Example: detector lists [a], [] and [b, c] give [a, b, c]. Entries that are not lists are
     * skipped, and duplicates across detectors are kept.
     */
    private fun mergeNotificationLists(notificationLists: Array<Any?>): List<Notification> {
        val notifications = ArrayList<Notification>()
        for (notificationList in notificationLists) {
            if (notificationList is List<*>) {
                notifications.addAll((notificationList as List<Notification>))
            }
        }
        return notifications
    }

    /* Sync notification data with the server */
    suspend fun syncNotifications(driver: DriverInCompanyWithInfo) {
        // Any exception, including one from a null companyId, is logged here, so the function
        // always returns normally.
        try {
            // Remove read notifications from the server and then from local storage
            val configsToRemove = notificationStorage.observeConfigs(
                driver.infoId,
                driver.companyId!!
            ).first()
                .filter { notification -> notification.isRead }
                .map { it.id }

            // The server call comes before the local delete, so if it throws, the read entries
            // stay stored and are sent again on the next sync.
            if (configsToRemove.isNotEmpty()) {
                server.driverApi.removeDrivers(driver.infoId, configsToRemove)
                notificationStorage.deleteConfigs(configsToRemove)
            }

            // Fetch notifications from the server and save them locally
            val serverConfigs = server.driverApi.getDrivers(driver.infoId, driver.companyId!!)
            // Only BypassRequestNotificationEntity items are saved; other item types from the
            // server are ignored.
            for (serverConfig in serverConfigs) {
                if (serverConfig is BypassRequestNotificationEntity) {
                    notificationStorage.saveConfig(serverConfig)
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.e(TAG, e)
        }
    }

    fun syncNotificationsWhenPossible(driver: DriverInCompanyWithInfo) {
        // Returns at once; errors are handled inside syncNotifications, and the SupervisorJob
        // keeps a failure from affecting other work in the scope.
        coroutineScope.launch {
            syncNotifications(driver)
        }
    }
}
