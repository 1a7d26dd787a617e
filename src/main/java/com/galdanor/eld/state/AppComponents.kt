/*
 * Holds one process-wide set of app services, each built on its first read by a lazy property that
 * calls a private factory in the companion object. Each factory takes the AppComponents and reads
 * the other properties it needs, so asking for one service builds its dependencies first.
 * Construction order therefore follows first use, not declaration order. The dependencies must not
 * form a cycle: a factory that reads, directly or through others, the property it is building
 * could never finish. The Application context must be assigned before any service that reads it is
 * touched.
 */
package com.galdanor.eld.state

import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import crash.CrashManager as EventEntry
import dtc.logs.DtcLogSender
import download.DownloadedFileManager
import malfunction.MalfunctionManager as JurisdictionStateViewModel
import subscription.SubscriptionManager as Diagnostics
import android.app.Application
import app.alerts.AlertManager
import mapper.EventBuilderManager
import app.prefs.SecureStorage
import theme.ThemeManager
import theme.ThemeManagerImpl
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.network.real.EldServerImpl
import com.galdanor.eld.repository.DataStorageRoomImpl
import com.galdanor.eld.state.autoagenteldcontroller.AutoAgentELDController
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.eld.state.chat.ChatManager
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.state.dvir.DvirManager
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.ifta.IftaManager
import com.galdanor.eld.state.init.ApplicationInitialization
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManagerImpl
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.notification.NotificationManager
import com.galdanor.eld.state.push.PushTokenManager
import com.galdanor.eld.state.support.SupportLogSendManager
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager
import database.AppDatabase
import retention.DataRetention
import release.notes.ReleaseNoteLoader

class AppComponents {

    /**
     * Must be assigned with the Application before any context-reading service is first read.
     * Reading it earlier throws UninitializedPropertyAccessException, even from inside a lazy
     * initializer such as database. That lazy then keeps no value and runs its factory again on
     * the next read.
     */
    lateinit var context: Application

    /**
     * Uses the property reference's isInitialized so callers can test for the context without
     * triggering the exception that reading it would throw.
     */
    val isContextInitialized: Boolean
        get() = ::context.isInitialized

    /**
     * Built without the context, so it can be read before context is set. Authorization, the
     * database and many other services receive this same instance.
     */
    val settings: SecureStorage by lazy {
        createSettings()
    }

    /**
     * Receives the whole AppComponents rather than a fixed list of services, so it can reach any
     * service and trigger its lazy construction when needed.
     */
    val initialization: ApplicationInitialization by lazy {
        createInitialization(this);
    }

    val authorization: AuthorizationStateImpl by lazy {
        createAuthorization(this)
    }

    val lifecycleManager: ApplicationLifecycleManager by lazy {
        createLifecycleManager(this)
    }

    /**
     * The first read blocks the calling thread until the database has been created; see
     * createDatabase.
     */
    val database: AppDatabase by lazy {
        createDatabase(this)
    }

    /**
     * Built from context and settings only, and passed to many other factories, so it is usually
     * among the first services created.
     */
    val eldState: EldState by lazy {
        createEldState(this)
    }
    val stateSync: LegalDocumentsManager by lazy {
        createStateSync(this)
    }

    val autoAgentController: AutoAgentController by lazy {
        createAutoAgentController(this)
    }

    val systemNotificationManager: SystemNotificationManager by lazy {
        createSystemNotificationManager(this)
    }

    val dbCleaner: DBCleaner by lazy {
        createDbCleaner(this)
    }

    /**
     * Stored under the NetworkStateSource type while the factory builds a NetworkStateMonitor.
     * Building it registers no network callbacks; start() on the monitor does that.
     */
    val networkState: NetworkStateSource by lazy {
        createNetworkState(this)
    }

    val firmwareUpdateManager: FirmwareUpdateManager by lazy {
        createFirmwareUpdateManager(this)
    }

    val reactiveLocationService: ReactiveLocationService by lazy {
        createReactiveLocationService(this)
    }

    /**
     * Its factory takes 14 arguments, the widest here, so the first read of driverManager also
     * builds database, eldState, authorization, autoAgentController, eldServer, dataRetention,
     * connectedVehicleInfoProvider, reactiveLocationService and the rest of its list.
     */
    val driverManager: DriverManager by lazy {
        createDriverManager(this)
    }

    val dataSyncManager: DataSyncManager by lazy {
        createDataSyncManager(this)
    }

    /** Writes the co-driver sessions while two drivers are signed in. */
    val codriverSessionWriter: CodriverSessionWriter by lazy {
        // SupervisorJob keeps one failed child coroutine from cancelling the others in this scope,
        // and Dispatchers.Default runs them off the main thread.
        CodriverSessionWriter(database, eldState, driverManager, CoroutineScope(Dispatchers.Default + SupervisorJob()))
    }

    val autoAgentEldController: AutoAgentELDController by lazy {
        createAutoAgentEldController(this)
    }

    val logSync: JurisdictionStateViewModel by lazy {
        createLogSync(this)
    }

    val supportManager: SupportLogSendManager by lazy {
        createSupportManager(this)
    }

    val notificationManager: NotificationManager by lazy{
        createNotificationManager(this)
    }

    val connectionSyncManager: ConnectionSyncManager by lazy {
        createConnectionSyncManager(this)
    }

    val eldStateLogic: EldStateLogic by lazy {
        createEldStateLogic(this)
    }

    val reportManager: EventBuilderManager by lazy {
        createReportManager(this)
    }

    val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider by lazy {
        createConnectedVehicleInfoProvider(this)
    }

    val chatManager: ChatManager by lazy {
        createChatManager(this)
    }

    /**
     * Built by createStatusLogger, which reads an integer from the context's resources, so the
     * context must already be set.
     */
    val statusLogger: AlertManager by lazy {
        createStatusLogger(this)
    }

    val dataRetention: DataRetention by lazy {
        createDataRetention(this)
    }

    val preferences: DriverStatePreferences by lazy {
        createPreferences(this)
    }

    val iftaManager: IftaManager by lazy {
        createIftaManager(this)
    }

    val dvirManager: DvirManager by lazy {
        createDvirManager(this)
    }

    val tripRecorder: ReleaseNoteLoader by lazy {
        createTripRecorder(this)
    }
    val diagnostics: Diagnostics by lazy {
        createDiagnostics(this)
    }

    /**
     * Its factory takes no AppComponents, so it neither needs the context nor builds any other
     * service.
     */
    val analytics: ThemeManager by lazy {
        createAnalytics()
    }

    val cloudClient: EventEntry by lazy {
        createCloudClient(this)
    }

    /**
     * Not lazy: created together with the singleton itself. messageSender, firmwareUpdateManager
     * and supportManager all receive this one instance.
     */
    val timeProvider: DownloadedFileManager = DownloadedFileManager()

    val messageSender: DtcLogSender by lazy {
        createMessageSender(this)
    }

    /**
     * Stored under the EldServer interface. Its factory builds EldServerImpl from authorization
     * and eldState, so the first read also creates settings and the context-dependent eldState.
     */
    val eldServer: EldServer by lazy {
        createEldServer(this)
    }

    /**
     * Its factory also reads dataSyncManager and statusLogger, so the first read builds both,
     * along with their own dependencies.
     */
    val pridatraManager: PridatraManager by lazy {
        createPridatraManager(this)
    }

    val pushTokenManager: PushTokenManager by lazy {
        createPushTokenManager(this)
    }

    /**
     * A Kotlin object is initialised on first access through JVM class initialisation, which runs
     * once even with concurrent callers. The instance is therefore created on the first
     * getInstance or instance call.
     */
    private object SingletonHolder {
        val instance = AppComponents()
    }

    /**
     * Holds the public accessors and the private factories. The factories are reachable only from
     * the lazy properties above, so each service is built exactly once per instance.
     */
    companion object {
        /**
         * JvmStatic exposes this accessor to Java as a static method on AppComponents.
         */
        @JvmStatic
        fun getInstance(): AppComponents {
            return SingletonHolder.instance
        }

        /**
         * The same instance as getInstance(), read as a property.
         */
        @get:JvmName("instance")
        val instance: AppComponents
            get() = SingletonHolder.instance

        /** The same instance, for the Java screens that read it under this name. */
        @JvmStatic
        fun getInstance2(): AppComponents = SingletonHolder.instance

        private fun createInitialization(appComponents: AppComponents): ApplicationInitialization {
           return ApplicationInitialization(appComponents)
        }

        /**
         * The check time comes from the integer resource status_log_check_time and is read once,
         * at construction. A changed resource value reaches AlertManager only through a new
         * instance.
         */
        private fun createStatusLogger(appComponents: AppComponents): AlertManager {
            return AlertManager(
                appComponents.eldState,
                appComponents.driverManager,
                appComponents.lifecycleManager,
                appComponents.context.resources.getInteger(R.integer.status_log_check_time)
            )
        }

        /**
         * Returns the concrete implementation. The lifecycleManager property exposes it only
         * through the ApplicationLifecycleManager interface.
         */
        private fun createLifecycleManager(appComponents: AppComponents): ApplicationLifecycleManagerImpl {
            return ApplicationLifecycleManagerImpl(appComponents.context)
        }


        /**
         * Needs only settings, so authorization can be built before the context is assigned.
         */
        private fun createAuthorization(appComponents: AppComponents): AuthorizationStateImpl {
            return AuthorizationStateImpl(appComponents.settings)
        }

        private fun createAutoAgentController(appComponents: AppComponents): AutoAgentController {
            return AutoAgentController(
                appComponents.context,
                appComponents.eldState,
                appComponents.networkState,
                appComponents.lifecycleManager,
                appComponents.settings
            )
        }

        /**
         * Takes 11 services, including diagnostics, reportManager and
         * connectedVehicleInfoProvider, so the first read of autoAgentEldController builds most of
         * the graph.
         */
        private fun createAutoAgentEldController(appComponents: AppComponents): AutoAgentELDController {
            return AutoAgentELDController(
                appComponents.context,
                appComponents.database,
                appComponents.lifecycleManager,
                appComponents.eldState,
                appComponents.autoAgentController,
                appComponents.driverManager,
                appComponents.systemNotificationManager,
                appComponents.reportManager,
                appComponents.connectedVehicleInfoProvider,
                appComponents.settings,
                appComponents.diagnostics
            )
        }

        /**
         * Passing statusLogger means that reading chatManager also reads the status_log_check_time
         * resource.
         */
        private fun createChatManager(appComponents: AppComponents): ChatManager {
            return ChatManager(
                appComponents.database,
                appComponents.driverManager,
                appComponents.eldServer,
                appComponents.authorization,
                appComponents.networkState,
                appComponents.lifecycleManager,
                appComponents.statusLogger,
                appComponents.context
            )
        }

        private fun createConnectedVehicleInfoProvider(appComponents: AppComponents): ConnectedVehicleInfoProvider {
            return ConnectedVehicleInfoProvider(
                appComponents.autoAgentController,
                appComponents.database,
                appComponents.reactiveLocationService
            )
        }

        private fun createConnectionSyncManager(appComponents: AppComponents): ConnectionSyncManager {
            return ConnectionSyncManager(
                appComponents.database,
                appComponents.networkState,
                appComponents.eldServer,
                appComponents.eldState,
                appComponents.driverManager,
                appComponents.autoAgentController
            )
        }

        /**
         * The aliased EventEntry type is built from settings and driverManager only.
         */
        private fun createCloudClient(appComponents: AppComponents): EventEntry {
            return EventEntry(appComponents.settings, appComponents.driverManager)
        }

        /**
         * DataStorageRoomImpl.create returns an Rx source. subscribeOn(Schedulers.io()) runs its
         * work on the io scheduler, while blockingGet parks the caller until a value arrives. If
         * creation fails, blockingGet rethrows the error, the database lazy stores nothing, and a
         * later read tries again.
         */
        private fun createDatabase(appComponents: AppComponents): AppDatabase {
            return DataStorageRoomImpl.create(
                appComponents.context,
                appComponents.settings
            ).subscribeOn(Schedulers.io()).blockingGet()
        }

        /**
         * Reading dataSyncManager also builds dataRetention and reportManager. reportManager in
         * turn builds driverManager, autoAgentController and connectedVehicleInfoProvider.
         */
        private fun createDataSyncManager(appComponents: AppComponents): DataSyncManager {
            return DataSyncManager(
                appComponents.database,
                appComponents.lifecycleManager,
                appComponents.networkState,
                appComponents.eldState,
                appComponents.eldServer,
                appComponents.driverManager,
                appComponents.dataRetention,
                appComponents.reportManager
            )
        }

        private fun createIftaManager(appComponents: AppComponents): IftaManager {
            return IftaManager(
                appComponents.database,
                appComponents.eldServer,
                appComponents.driverManager,
                appComponents.eldState,
                appComponents.connectedVehicleInfoProvider,
                appComponents.reactiveLocationService,
                appComponents.preferences,
                appComponents.lifecycleManager,
                appComponents.autoAgentController
            )
        }

        private fun createDbCleaner(appComponents: AppComponents): DBCleaner {
            return DBCleaner(
                appComponents.database,
                appComponents.eldState,
                appComponents.driverManager
            )
        }

        /**
         * The argument order must match DriverManager's constructor. Every service listed is
         * created before DriverManager itself, in the order the arguments are evaluated, left to
         * right.
         */
        private fun createDriverManager(appComponents: AppComponents): DriverManager {
            return DriverManager(
                appComponents.context,
                appComponents.settings,
                appComponents.database,
                appComponents.lifecycleManager,
                appComponents.eldState,
                appComponents.authorization,
                appComponents.autoAgentController,
                appComponents.systemNotificationManager,
                appComponents.eldServer,
                appComponents.networkState,
                appComponents.dataRetention,
                appComponents.preferences,
                appComponents.connectedVehicleInfoProvider,
                appComponents.reactiveLocationService
            )
        }

        /**
         * The result is stored in the stateSync property. It needs no database, so reading it does
         * not open the store.
         */
        private fun createStateSync(appComponents: AppComponents): LegalDocumentsManager {
            return LegalDocumentsManager(
                appComponents.lifecycleManager,
                appComponents.networkState,
                appComponents.eldServer,
                appComponents.settings
            )
        }

        /**
         * Needs only the context.
         */
        private fun createPreferences(appComponents: AppComponents): DriverStatePreferences {
            return DriverStatePreferences(appComponents.context)
        }

        private fun createLogSync(appComponents: AppComponents): JurisdictionStateViewModel {
            return JurisdictionStateViewModel(
                appComponents.context,
                appComponents.database,
                appComponents.eldState,
                appComponents.eldServer,
                appComponents.lifecycleManager,
                appComponents.driverManager,
                appComponents.networkState,
                appComponents.autoAgentController,
                appComponents.connectedVehicleInfoProvider,
                appComponents.reportManager,
                appComponents.settings
            )
        }

        /**
         * The 12 arguments include dataSyncManager, so building pridatraManager also builds
         * dataRetention and reportManager through it.
         */
        private fun createPridatraManager(appComponents: AppComponents): PridatraManager {
            return PridatraManager(
                appComponents.context,
                appComponents.eldState,
                appComponents.settings,
                appComponents.driverManager,
                appComponents.networkState,
                appComponents.lifecycleManager,
                appComponents.connectedVehicleInfoProvider,
                appComponents.database,
                appComponents.preferences,
                appComponents.statusLogger,
                appComponents.eldServer,
                appComponents.dataSyncManager
            )
        }

        /**
         * Returns a new monitor that has not started. Network callbacks begin only after start()
         * is called on it.
         */
        private fun createNetworkState(appComponents: AppComponents): NetworkStateMonitor {
            return NetworkStateMonitor(appComponents.context)
        }

        /**
         * Passing supportManager pulls in pridatraManager and dataSyncManager behind it, so the
         * first read of messageSender builds a long chain of services.
         */
        private fun createMessageSender(appComponents: AppComponents): DtcLogSender {
            return DtcLogSender(
                appComponents.eldState,
                appComponents.networkState,
                appComponents.autoAgentController,
                appComponents.driverManager,
                appComponents.eldServer,
                appComponents.timeProvider,
                appComponents.lifecycleManager,
                appComponents.supportManager,
                appComponents.settings
            )
        }

        /**
         * Also takes firmwareUpdateManager, which shares the eager timeProvider instance with
         * messageSender and supportManager.
         */
        private fun createNotificationManager(appComponents: AppComponents): NotificationManager {
            return NotificationManager(
                appComponents.context,
                appComponents.database,
                appComponents.eldState,
                appComponents.driverManager,
                appComponents.dataSyncManager,
                appComponents.lifecycleManager,
                appComponents.firmwareUpdateManager,
                appComponents.networkState,
                appComponents.eldServer,
                appComponents.autoAgentController,
                appComponents.reportManager
            )
        }

        private fun createDvirManager(appComponents: AppComponents): DvirManager {
            return DvirManager(
                appComponents.database,
                appComponents.eldServer,
                appComponents.driverManager,
                appComponents.eldState,
                appComponents.networkState,
                appComponents.preferences,
                appComponents.context
            )
        }

        private fun createPushTokenManager(appComponents: AppComponents): PushTokenManager {
            return PushTokenManager(
                appComponents.networkState,
                appComponents.driverManager,
                appComponents.eldServer
            )
        }

        private fun createEldServer(appComponents: AppComponents): EldServerImpl {
            return EldServerImpl(appComponents.authorization, appComponents.eldState)
        }

        private fun createReactiveLocationService(appComponents: AppComponents): ReactiveLocationService {
            return ReactiveLocationService(
                appComponents.context,
                appComponents.database,
                appComponents.eldState,
                appComponents.lifecycleManager,
                appComponents.settings
            )
        }

        private fun createEldStateLogic(appComponents: AppComponents): EldStateLogic {
            return EldStateLogic(
                appComponents.database,
                appComponents.eldState,
                appComponents.driverManager,
                appComponents.connectedVehicleInfoProvider,
                appComponents.reportManager,
                appComponents.dataSyncManager
            )
        }

        private fun createTripRecorder(appComponents: AppComponents): ReleaseNoteLoader {
            return ReleaseNoteLoader(
                appComponents.database,
                appComponents.eldServer,
                appComponents.driverManager,
                appComponents.networkState,
                appComponents.lifecycleManager
            )
        }

        /**
         * Reads both context and settings, so eldState, and every service built from it, requires
         * the context to be set first.
         */
        private fun createEldState(appComponents: AppComponents): EldState {
            return EldState(appComponents.context, appComponents.settings)
        }

        private fun createReportManager(appComponents: AppComponents): EventBuilderManager {
            return EventBuilderManager(
                appComponents.eldState,
                appComponents.driverManager,
                appComponents.autoAgentController,
                appComponents.connectedVehicleInfoProvider
            )
        }

        private fun createFirmwareUpdateManager(appComponents: AppComponents): FirmwareUpdateManager {
            return FirmwareUpdateManager(
                appComponents.context,
                appComponents.driverManager,
                appComponents.lifecycleManager,
                appComponents.eldState,
                appComponents.eldServer,
                appComponents.autoAgentController,
                appComponents.timeProvider,
                appComponents.settings
            )
        }

        private fun createDiagnostics(appComponents: AppComponents): Diagnostics {
            return Diagnostics(
                appComponents.networkState,
                appComponents.autoAgentController,
                appComponents.driverManager,
                appComponents.eldServer,
                appComponents.database
            )
        }

        /**
         * Besides the services, the last argument is the fixed string "room-database".
         * pridatraManager is built here if it does not already exist.
         */
        private fun createSupportManager(appComponents: AppComponents): SupportLogSendManager {
            return SupportLogSendManager(
                appComponents.context,
                appComponents.eldServer,
                appComponents.autoAgentController,
                appComponents.networkState,
                appComponents.timeProvider,
                appComponents.settings,
                appComponents.pridatraManager,
                "room-database"
            )
        }

        private fun createSystemNotificationManager(appComponents: AppComponents): SystemNotificationManager {
            return SystemNotificationManager(
                appComponents.context,
                appComponents.eldState,
                appComponents.lifecycleManager,
                appComponents.settings
            )
        }

        /**
         * Takes no AppComponents, so it builds a standalone ThemeManagerImpl with no dependencies.
         */
        private fun createAnalytics(): ThemeManagerImpl {
            return ThemeManagerImpl()
        }

        /**
         * Creates a SecureStorage with no arguments, which is why settings works before the
         * context is assigned.
         */
        private fun createSettings(): SecureStorage {
            return SecureStorage()
        }

        /**
         * Needs the database and eldServer, so the first read may block while the database opens.
         */
        private fun createDataRetention(appComponents: AppComponents): DataRetention {
            return DataRetention(appComponents.database, appComponents.eldServer)
        }
    }
}
