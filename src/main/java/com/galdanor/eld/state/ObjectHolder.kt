/*
 * Holds one shared instance of each app-wide manager and state object, and builds each one the
 * first time it is read, passing in the other properties it needs as constructor arguments.
 * Reading one property can therefore build a whole chain: the first read of driverManager also
 * builds storage, dataStorage, eldState and the rest of its arguments. Callers get the holder
 * through getInstance. context must be assigned before any property whose construction uses it is
 * read, or a lateinit access exception is thrown.
 */
package com.galdanor.eld.state

import android.app.Application

import com.galdanor.eld.R
import com.galdanor.eld.repository.DataStorage
import com.galdanor.eld.state.autoagenteldcontroller.AutoAgentELDController
import com.galdanor.eld.state.dvir.DvirManager
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.init.ApplicationInitialization
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.notification.NotificationManager
import com.galdanor.eld.state.support.SupportLogSendManager
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager

import alert.AlertManager
import authorization.AuthorizationState
import chat.ChatManager
import crash.CrashManager
import datasource.DataSource
import datasync.DataSyncManager
import dtc.DtcManager
import eventbuilder.EventBuilderManager
import ifta.IftaManager
import malfunction.MalfunctionManager
import releasenote.ReleaseNoteManager
import storage.Storage
import subscription.SubscriptionManager
import theme.DefaultThemeManager
import theme.ThemeManager
import timezone.TimezoneValidator
import vehicle.ConnectedVehicleInfoProvider

/**
 * Every property except dataSource uses Kotlin's lazy in its default synchronized mode, so
 * concurrent first reads still produce a single instance. A chain of dependencies that led back to
 * a property still being built would recurse instead of returning.
 */
class ObjectHolder {

    /**
     * The JVM initializes this object, and so constructs the holder, only when getInstance first
     * touches it, and class initialization makes that happen once.
     */
    private object SingletonHolder {
        private val holder = ObjectHolder()

        fun getInstance(): ObjectHolder {
            return holder
        }
    }

    /**
     * Read directly by dataStorage, applicationLifecycleManager, eldState, networkState,
     * alertManager and others, and indirectly by anything built on them.
     */
    lateinit var context: Application

    val storage by lazy { Storage() }
    // Blocks until the database has been opened
    val dataStorage by lazy { DataStorage.builder(context).O(y7.a_2.c()).g() }
    /**
     * Receives the holder itself, so it can read other properties when it needs them instead of
     * taking fixed arguments.
     */
    val applicationInitialization by lazy { ApplicationInitialization(this) }
    val applicationLifecycleManager by lazy { ApplicationLifecycleManager(context) }
    val eldState by lazy { EldState(context, storage) }
    val networkState by lazy { NetworkState(context) }
    val authorizationState by lazy { AuthorizationState(storage) }
    val networkOperationManager by lazy { NetworkOperationManager(authorizationState) }
    val autoAgentController by lazy { AutoAgentController(eldState) }
    val systemNotificationManager by lazy {
        SystemNotificationManager(
            context,
            eldState,
            applicationLifecycleManager,
            storage
        )
    }
    /**
     * Its position above driverManager has no effect, because lazy properties are resolved on
     * first read; the first read of dbCleaner builds driverManager if it does not exist yet.
     */
    val dbCleaner by lazy { DbCleaner(dataStorage, eldState, driverManager) }
    val driverManager by lazy {
        // Takes thirteen collaborators, one of them dataStorage, so the first read can wait for
        // the database to open.
        DriverManager(storage, dataStorage, applicationLifecycleManager, eldState,
            authorizationState, autoAgentController,systemNotificationManager,networkOperationManager,networkState,
            timezoneValidator, driverSettingsManager, connectedVehicleInfoProvider, reactiveLocationService)
    }
    val dataSyncManager: DataSyncManager by lazy {
        DataSyncManager(
            dataStorage, applicationLifecycleManager, networkState, eldState,
            networkOperationManager, driverManager, timezoneValidator
        )
    }
    /**
     * Uses eventBuilderManager and subscriptionManager, which are declared further down and both
     * take driverManager, so driverManager ends up built before this controller.
     */
    val autoAgentELDController by lazy { AutoAgentELDController( dataStorage, applicationLifecycleManager,eldState,autoAgentController,driverManager,systemNotificationManager,eventBuilderManager,connectedVehicleInfoProvider, storage,subscriptionManager) }
    val malfunctionManager by lazy { MalfunctionManager( dataStorage, eldState, networkOperationManager, applicationLifecycleManager,driverManager,networkState, autoAgentController, autoAgentELDController,connectedVehicleInfoProvider,eventBuilderManager, storage) }
    /**
     * Gets the eagerly created dataSource, the same instance that supportLogSendManager and
     * dtcManager receive.
     */
    val firmwareUpdateManager by lazy { FirmwareUpdateManager(driverManager, applicationLifecycleManager, eldState, networkOperationManager, autoAgentController,dataSource, storage ) }
    val supportLogSendManager by lazy{ SupportLogSendManager( context, networkOperationManager, authorizationState, autoAgentController, networkState,dataSource,storage, "room-database") }
    val notificationManager: NotificationManager by lazy {
        NotificationManager(
            dataStorage, eldState, driverManager, dataSyncManager,
            applicationLifecycleManager, firmwareUpdateManager, networkOperationManager, autoAgentController
        )
    }
    val connectionSyncManager: ConnectionSyncManager by lazy {
        ConnectionSyncManager(
            dataStorage, networkState, networkOperationManager, eldState,
            driverManager, autoAgentController
        )
    }
    val eldStateLogic by lazy {
        EldStateLogic(
            dataStorage, eldState, autoAgentController, driverManager, connectedVehicleInfoProvider, eventBuilderManager,
            dataSyncManager
        )
    }

    val eventBuilderManager by lazy {
        EventBuilderManager(eldState, driverManager, autoAgentController, connectedVehicleInfoProvider)
    }
    val connectedVehicleInfoProvider by lazy {
        ConnectedVehicleInfoProvider(autoAgentController,dataStorage, reactiveLocationService)
    }
    val chatManager by lazy {
        ChatManager(
            dataStorage, driverManager, networkOperationManager,
            authorizationState, networkState, applicationLifecycleManager, alertManager, context
        )
    }
    /**
     * The maximum number of displayed alerts is read from an integer resource through context
     * once, when this is built.
     */
    val alertManager by lazy {
        AlertManager(
            eldState, driverManager, applicationLifecycleManager,
            context.resources.getInteger(R.integer.alert_display_max_items)
        )
    }
    val timezoneValidator by lazy { TimezoneValidator(dataStorage, networkOperationManager) }

    /**
     * Needs only context, but driverManager, iftaManager and dvirManager all receive this same
     * instance.
     */
    val driverSettingsManager by lazy { DriverSettingsManager(context) }
    val iftaManager by lazy {
        IftaManager(
            dataStorage, networkOperationManager, driverManager, eldState,
            connectedVehicleInfoProvider, reactiveLocationService, driverSettingsManager, applicationLifecycleManager
        )
    }
    val reactiveLocationService by lazy {
        ReactiveLocationService(
            context, dataStorage, eldState,
            applicationLifecycleManager, storage
        )
    }

    val dvirManager by lazy {
        DvirManager(
            dataStorage, networkOperationManager, driverManager,
            eldState, networkState, driverSettingsManager, context
        )
    }

    val legalDocumentsManager: LegalDocumentsManager by lazy {
        LegalDocumentsManager(
            applicationLifecycleManager, networkState, networkOperationManager, storage
        )
    }

    val releaseNoteManager: ReleaseNoteManager by lazy {
        ReleaseNoteManager(dataStorage, networkOperationManager, driverManager, networkState, applicationLifecycleManager)
    }

    val subscriptionManager: SubscriptionManager by lazy {
        SubscriptionManager(networkState,autoAgentController, driverManager,networkOperationManager,dataStorage)
    }
    /**
     * Declared as the ThemeManager interface, while DefaultThemeManager is built with no
     * dependencies.
     */
    val themeManager: ThemeManager by lazy {
        DefaultThemeManager()
    }

    val crashManager: CrashManager by lazy {
        CrashManager(storage,driverManager)
    }

    /**
     * Not lazy: created in the holder's constructor whether or not anything ever reads it.
     */
    val dataSource: DataSource = DataSource()
    val dtcManager: DtcManager by lazy {
        DtcManager(networkState, autoAgentController, driverManager,networkOperationManager,dataSource,applicationLifecycleManager,supportLogSendManager, storage)
    }

    companion object {
        @JvmStatic
        fun getInstance(): ObjectHolder {
            return SingletonHolder.getInstance()
        }
    }
}
