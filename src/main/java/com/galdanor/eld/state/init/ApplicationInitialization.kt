/*
 * Builds the app's components and runs the startup data tasks, publishing progress through a state
 * flow. The constructor sets an Rx error handler, loads stored timezones into a zone rules
 * provider and reads many AppComponents properties in a fixed order. initialize() then, on a
 * background coroutine, asks each init task whether it needs an update, picks which to run, and
 * runs them in list order, either after reporting Initialized or behind DownloadNeeded. An atomic
 * flag lets only one initialization run at a time.
 */
package com.galdanor.eld.state.init

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.galdanor.eld.repository.Country
import com.galdanor.eld.state.AppComponents
import handlers.DefaultHandler
import org.threeten.bp.zone.ZoneRulesProvider
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.Logger
import io.reactivex.plugins.RxJavaPlugins
import services.ServiceLocator
import startup.StartupConfigurator
import statehooks.StoredStatesHook

class ApplicationInitialization(objectHolder: AppComponents) {
    private val state = objectHolder.eldState

    /**
     * Starts at NotInitialized; initialize() moves it through Initializing and then to Initialized
     * directly, through DownloadNeeded and DownloadsComplete to Initialized, or to Error.
     */
    private val stateFlow = MutableStateFlow<InitializationState>(InitializationState.NotInitialized)
    /**
     * Set by the caller that starts a run and cleared when that run ends, so calls that overlap a
     * run return at once.
     */
    private val initializing = AtomicBoolean(false)
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the scope, so later
     * initialize() calls can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Returns the same mutable flow, so holders can both observe and set the state.
     */
    val stateFlowPublic: MutableStateFlow<InitializationState>
        get() = stateFlow

    init {
        RxJavaPlugins.setErrorHandler(DefaultHandler())
        ServiceLocator.getInstance().init(objectHolder.context)
        // Bare property reads like this one discard the value; any effect comes only from the
        // AppComponents getters, taken in this order.
        objectHolder.database
        // blockingGet holds the constructing thread until the stored timezones are read, so the
        // provider below is registered with them before any later zone lookup.
        val states = objectHolder.database.stateDao().observeTimezones().subscribeOn(Schedulers.io())
            .blockingGet()
        ZoneRulesProvider.registerProvider(StoredStatesHook(states))
        objectHolder.cloudClient
        objectHolder.supportManager
        val networkState = objectHolder.networkState
        // The network state is started only when canWriteSettings allows it, which outside Android
        // 6.0 and 6.0.1 is always.
        if (canWriteSettings(objectHolder.context)) {
            networkState.start()
        }
        objectHolder.eldServer
        objectHolder.dataSyncManager
        objectHolder.reactiveLocationService
        objectHolder.autoAgentController
        objectHolder.driverManager
        objectHolder.codriverSessionWriter
        objectHolder.systemNotificationManager
        objectHolder.lifecycleManager
        objectHolder.reportManager
        objectHolder.autoAgentEldController
        StartupConfigurator.configure(
            objectHolder.context,
            objectHolder.eldState,
            objectHolder.reportManager,
            objectHolder.reactiveLocationService,
            objectHolder.eldServer
        )

        objectHolder.eldStateLogic
        objectHolder.chatManager
        objectHolder.dvirManager
        objectHolder.diagnostics
        objectHolder.dbCleaner

        objectHolder.authorization
        objectHolder.stateSync
        objectHolder.chatManager
        objectHolder.notificationManager
        objectHolder.connectedVehicleInfoProvider
        objectHolder.statusLogger
        objectHolder.connectionSyncManager
        objectHolder.iftaManager
        objectHolder.tripRecorder
        objectHolder.pushTokenManager
        objectHolder.messageSender
        objectHolder.firmwareUpdateManager
        objectHolder.preferences
        objectHolder.logSync
        objectHolder.pridatraManager
    }

    // Settings.System.canWrite() is only consulted on Android 6.0 and 6.0.1.
    private fun canWriteSettings(context: Context): Boolean {
        return if (Build.VERSION.RELEASE == "6.0" || Build.VERSION.RELEASE == "6.0.1") {
            Settings.System.canWrite(context)
        } else {
            true
        }
    }

    private fun createDownloaders(): List<InitTask> {
        val downloaders: MutableList<InitTask> = ArrayList()
        val objectHolder = AppComponents.getInstance()

        val dataStorage = objectHolder.database
        val settings = objectHolder.settings
        val eldServer = objectHolder.eldServer
        val downloadedFileManager = objectHolder.timeProvider

        // List order is run order: initialize() checks and runs these tasks one after another, so
        // the two GeoNames downloads, for example, run after the HOS rules initializer.
        downloaders.add(VehicleListDownloader(dataStorage, eldServer))
        downloaders.add(LicensingStatesDownloader(dataStorage, eldServer))
        downloaders.add(HosRulesInitializer(dataStorage, eldServer))
        downloaders.add(
            GeoNamesDownloader(
                Country.USA,
                dataStorage,
                eldServer,
                downloadedFileManager,
                settings
            )
        )
        downloaders.add(
            GeoNamesDownloader(
                Country.CANADA,
                dataStorage,
                eldServer,
                downloadedFileManager,
                settings
            )
        )
        downloaders.add(TimezonesInitializer(dataStorage, eldServer))
        downloaders.add(PendingLogUploader(dataStorage, eldServer))
        downloaders.add(EngineListDownloader(dataStorage, eldServer))
        downloaders.add(DriverListDownloader(dataStorage, eldServer))
        downloaders.add(DvirDefectTypesDownloader(settings, dataStorage, eldServer))
        downloaders.add(CanadaCertificationIdDownloader(settings, eldServer))
        downloaders.add(TranspondersDownloader(dataStorage, eldServer))
        downloaders.add(PridatraProgramsDownloader(dataStorage, eldServer))
        return downloaders
    }

    fun initialize() {
        // Only one caller wins the flag; any other returns without waiting for the running
        // initialization.
        if (!initializing.compareAndSet(false, true)) {
            return
        }
        // Once Initialized, later calls do nothing, while after Error a new call starts over
        // because the flag was cleared.
        if (stateFlow.value == InitializationState.Initialized) {
            Logger.d(TAG, "Application already initialized.")
            initializing.set(false)
            return
        }
        Logger.d(TAG, "Init application")
        stateFlow.value = InitializationState.Initializing
        scope.launch {
            try {
                val initTasks = createDownloaders()

                val resultsFlow: MutableList<InitTask> = ArrayList()
                var needDownload = false
                // A task is kept if it needs an update or is blocking; needDownload tracks only
                // the former. Example: if every check returns false, just the blocking tasks are
                // kept and run in the background.
                for (user in initTasks) {
                    if (user.needsUpdate().await()) {
                        resultsFlow.add(user)
                        needDownload = true
                    } else {
                        if (user.isBlocking()) {
                            resultsFlow.add(user)
                        }
                    }
                }
                // In case there are no downloads, running the tasks in the background
                if (!needDownload) {
                    // With no needed downloads, the app is reported Initialized before the kept
                    // tasks run.
                    state.setPending(true)
                    stateFlowPublic.value = InitializationState.Initialized

                    for (flow in resultsFlow) {
                        try {
                            flow.run().await()
                        } catch (e: Throwable) {
                            Logger.d(TAG, "Download(background) resource error. ${e.message}")
                            // The first background failure is logged and stops the remaining
                            // tasks, but the state stays Initialized.
                            return@launch
                        }
                    }
                    return@launch
                }

                stateFlowPublic.value = InitializationState.DownloadNeeded
                try {
                    // In this foreground path, the first failing task sets Error and the remaining
                    // tasks are skipped.
                    for (flow in resultsFlow) {
                        flow.run().await()
                    }
                } catch (e: Throwable) {
                    Logger.d(TAG, "Download(foreground) resource error. ${e.message}")
                    stateFlowPublic.value = InitializationState.Error(e)
                    return@launch
                }

                // DownloadsComplete is replaced right after by Initialized; since StateFlow keeps
                // only its latest value, a slow collector may never see it.
                stateFlowPublic.value = InitializationState.DownloadsComplete
                state.setPending(true)

                stateFlowPublic.value = InitializationState.Initialized
            } catch (e: Throwable) {
                Logger.e(TAG, "Couldn't check resourceAvailability", e)
                stateFlowPublic.value = InitializationState.Error(e)
            } finally {
                // Cleared however the coroutine ends, which allows a retry.
                initializing.set(false)
            }
        }
    }

    companion object {
        private const val TAG = "ApplicationInitialization"
    }

    sealed class InitializationState {
        object NotInitialized : InitializationState()
        object Initializing : InitializationState()
        object Initialized : InitializationState()
        object DownloadNeeded : InitializationState()
        object DownloadsComplete : InitializationState()
        class Error(val reason: Throwable) : InitializationState()
    }
}
