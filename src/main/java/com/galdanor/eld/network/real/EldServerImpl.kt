/*
 * Builds the single server facade for the app. On construction it configures the API host and
 * common headers, creates one task manager and one auth session, and wraps them in one
 * NetworkOperationHelper that every API object it hands out shares. It also listens to the task
 * manager, so each finished task updates a MutableStateFlow of the network operation state, which
 * callers read through getOperationStateFlow. Setup order matters: the host and headers are set in
 * init, and the API objects are created only after the manager and session exist.
 */
package com.galdanor.eld.network.real

import app.eld.tasks.ApplicationRxTask
import app.eld.tasks.ApplicationRxTaskManager
import app.eld.tasks.ApplicationRxTaskManagerImpl
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.network.ServerAuthSessionImpl
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.MaintenanceException
import com.galdanor.serverapi.exceptions.NetworkException
import com.galdanor.serverapi.exceptions.WrongProtocolException
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.MutableStateFlow
import server.ServerAuthSession

internal class EldServerImpl(
    authorizationState: AuthorizationStateImpl,
    eldState: EldState,
) : EldServer, ApplicationRxTaskManager.TaskListener {

    /**
     * Starts as OFFLINE and changes only on task outcomes or on explicit setOperationState calls.
     */
    private val networkState = MutableStateFlow(EldServer.NetworkOperationState.OFFLINE)

    // Provide session instance which is common for the application
    private val authorizationSession = ServerAuthSessionImpl(authorizationState, this)

    /**
     * Built with the Android main-thread scheduler. This one instance backs the helper and reports
     * task outcomes to this server through the listener added in init.
     */
    private val taskManager: ApplicationRxTaskManager = ApplicationRxTaskManagerImpl(AndroidSchedulers.mainThread(), 3)

    /**
     * Lazy, so the helper is built once on first use. It reads taskManager and
     * authorizationSession, which must already be initialized, so those declarations have to stay
     * above the first access of requestHandler.
     */
    private val operationHelperHolder =
        lazy { createOperationHelper(authorizationState, this) }

    private val requestHandler
        get() = operationHelperHolder.value

    init {
        // The host comes from stored preferences at construction, and getBaseUrl reads it back
        // from ApiConfig later, so it reflects any later change made there.
        ApiConfig.setHost(EldStatePreferences.getApiHost())

        val headers =
            hashMapOf(
                "X-App-Id" to eldState.getApplicationId(),
                "X-Api-Version" to "1.17",
            )

        ApiConfig.addCommonHeaders(headers)

        taskManager.addListener(this)
    }

    private fun createOperationHelper(
        authorizationState: AuthorizationStateImpl,
        eldServer: EldServerImpl,
    ): NetworkOperationHelper {
        return NetworkOperationHelper(
            authorizationState,
            eldServer.taskManager,
            eldServer.authorizationSession,
        )
    }

    /**
     * These are initialized in declaration order after init and share one helper instance through
     * requestHandler. Moving them above taskManager or authorizationSession would build the helper
     * while those fields are still null.
     */
    private val driverApi = DriverApiImpl(requestHandler)
    private val eventsApi = EventsApiImpl(requestHandler)
    private val logsApi = LogsApiImpl(requestHandler)
    private val editSuggestionApi = EditSuggestionApiImpl(requestHandler)
    private val dvirApi = DvirApiImpl(requestHandler)
    private val vehicleApi = FuelReceiptApiImpl(requestHandler)
    private val activityApi = ActivityApiImpl(requestHandler)
    private val inviteApi = InviteApiImpl(requestHandler)
    private val accountApi = StatusApiImpl(requestHandler)
    private val fmcsaApi = FmcsaApiImpl(requestHandler)
    private val commonApi = CommonApiImpl(requestHandler, authorizationState)
    private val recordApi = RecordApiImpl(requestHandler)
    private val firmwareUpdateApi = FirmwareUpdateApiImpl(requestHandler)
    private val reportApi = ReportApiImpl(requestHandler)
    private val pridatraApi = PridatraApiImpl(requestHandler)
    private val vehicleApi1 = VehicleApiImpl(requestHandler)
    private val remoteNotificationsApi = RemoteRemoteNotificationsApiImpl(requestHandler)

    /**
     * Each getter returns the instance created at construction, so repeated calls give the same
     * object.
     */
    override fun getAuthApi(): DriverApiImpl {
        return driverApi
    }

    override fun getHosApi(): PridatraApiImpl {
        return pridatraApi
    }

    override fun getTelematicsApi(): RecordApiImpl {
        return recordApi
    }

    override fun getDvirApi(): DvirApiImpl {
        return dvirApi
    }

    override fun getDutyApi(): EditSuggestionApiImpl {
        return editSuggestionApi
    }

    override fun getLogApi(): EventsApiImpl {
        return eventsApi
    }

    override fun getFirmwareApi(): FirmwareUpdateApiImpl {
        return firmwareUpdateApi
    }

    override fun getFmcsaApi(): FmcsaApiImpl {
        return fmcsaApi
    }

    override fun getVehicleApi(): FuelReceiptApiImpl {
        return vehicleApi
    }

    override fun getFleetApi(): InviteApiImpl {
        return inviteApi
    }

    override fun getEventApi(): LogsApiImpl {
        return logsApi
    }

    override fun getDriverApi(): RemoteRemoteNotificationsApiImpl {
        return remoteNotificationsApi
    }

    override fun getMessageApi(): ActivityApiImpl {
        return activityApi
    }

    override fun getConnectionApi(): StatusApiImpl {
        return accountApi
    }

    override fun getRouteApi(): ReportApiImpl {
        return reportApi
    }

    override fun getCertificateApi(): VehicleApiImpl {
        return vehicleApi1
    }

    override fun getFileApi(): CommonApiImpl {
        return commonApi
    }

    override fun getSettingsProvider(): ServerAuthSession {
        return authorizationSession
    }

    override fun getBaseUrl(): String {
        return ApiConfig.getHost()
    }

    override fun getOperationStateFlow() = networkState
    /**
     * Exception types are checked in this order and only the first match applies. An error of none
     * of these types leaves the state as it was.
     */
    override fun onTaskError(
        task: ApplicationRxTask<*>,
        exception: Throwable,
    ) {
        if (exception is MaintenanceException) {
            setOperationState(EldServer.NetworkOperationState.MAINTENANCE)
        } else if (exception is WrongProtocolException) {
            setOperationState(EldServer.NetworkOperationState.UPDATE_REQUIRED)
        } else if (exception is NetworkException) {
            setOperationState(EldServer.NetworkOperationState.OFFLINE)
        } else if (exception is ApiException) {
            setOperationState(EldServer.NetworkOperationState.ONLINE)
        }
    }

    override fun onTaskSuccess(task: ApplicationRxTask<*>) {
        // if task is succeeded - OA is online
        setOperationState(EldServer.NetworkOperationState.ONLINE)
    }

    /**
     * Writes straight to the StateFlow, and setting the value it already holds does not notify
     * collectors again.
     */
    override fun setOperationState(state: EldServer.NetworkOperationState) {
        getOperationStateFlow().value = state
    }
}
