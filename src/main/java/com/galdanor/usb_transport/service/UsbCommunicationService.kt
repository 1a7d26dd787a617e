/*
 * A bound service lets client apps connect, send messages and move files over one shared
 * connection, which is either a real USB device connection or an emulator connection to a host and
 * port. Clients must call prepareConnection before anything else. Until then the connection is
 * null, so the binder calls return false or do nothing, and the permission check returns false
 * because no helper is set. prepareConnection decides whether to keep or replace the current
 * connection, and switchToConnection shuts the old one down before installing the new connection
 * with its helper. The companion object sets component enable states across packages so that only
 * one app's copy of this service stays enabled, and the running service stays in the foreground
 * and kills its process on destroy.
 */
package com.galdanor.usb_transport.service

import logging.Logger
import emulator.EmulatorConnection
import usb.device.UsbDeviceConnection
import app.transfer.AppConnection
import usb.connection.UsbBaseConnection

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.IBinder
import android.os.Process

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.galdanor.usb_transport.EmulatorUsbHelper
import com.galdanor.usb_transport.ProxyListener
import com.galdanor.usb_transport.R
import com.galdanor.usb_transport.UsbHelper
import com.galdanor.usb_transport.UsbManagerHelper
import com.galdanor.usb_transport.UsbService
import com.galdanor.usb_transport.protocol.AppType

class UsbCommunicationService : android.app.Service() {
    /**
     * Assigned only in switchToConnection. Reading it before the first prepareConnection throws,
     * which is why hasPermissionForCurrentAccessory checks isInitialized first.
     */
    private lateinit var usbHelper: UsbHelper
    /**
     * Null until prepareConnection installs a connection. Each binder method copies it into a
     * local val so Kotlin can smart-cast the mutable property and use the same object for both the
     * check and the call.
     */
    private var connection: UsbBaseConnection? = null

    private val binder = object : UsbService.Stub() {
        override fun getVersion(): Int {
            return 3
        }

        override fun hasPermissionForCurrentAccessory(): Boolean {
            Logger.info(TAG, "hasPermissionForCurrentAccessory")
            // If the helper is unset or findDevice returns null, the answer is false and nothing
            // is disabled. Only a found device without permission leads to disabling.
            if (this@UsbCommunicationService::usbHelper.isInitialized && usbHelper.findDevice() != null) {
                val hasPermission = usbHelper.hasPermission(usbHelper.findDevice())
                // A device without permission disables this service's own component and stops the
                // service. It cannot be started again until enableService sets the component back
                // to enabled.
                if (!hasPermission) {
                    Logger.info(TAG, "Disable service ${this@UsbCommunicationService.packageName}. No permission")
                    disableComponent(
                        this@UsbCommunicationService,
                        "No permission detected"
                    )
                    this@UsbCommunicationService.stopSelf()
                }
                return hasPermission
            }
            return false
        }


        override fun sendMessage(
            appId: String,
            connectionId: String,
            message: String
        ): Boolean {
            // With no prepared connection the message is dropped and false is returned.
            val conn = connection
            return if (conn != null) {
                return conn.sendMessage(appId, connectionId, message)
            } else {
                false
            }
        }

        override fun connect(
            appId: String,
            connectionId: String,
            proxyListener: ProxyListener
        ): Boolean {
            Logger.info(
                TAG,
                "try to connect appId: $appId connectionId: $connectionId"
            )
            // Only the exact ids "AA" and "ELD" map to an app type. Any other id is logged and
            // rejected with false before the connection is touched.
            val appType = if (appId == "AA") {
                AppType.AA
            } else if (appId == "ELD") {
                AppType.ELD
            } else {
                Logger.warn(TAG, "Unsupported app id $appId")
                return false
            }
            val connection = connection
            // The new AppConnection holds a reference to the current connection. The result is
            // whatever addConnection reports, or false when no connection is prepared.
            return connection?.addConnection(
                AppConnection(
                    appType,
                    connectionId,
                    proxyListener,
                    connection
                )
            ) ?: false
        }

        override fun disconnect(
            appId: String,
            connectionId: String
        ) {
            Logger.info(
                TAG,
                "disconnect appId: $appId connectionId: $connectionId"
            )
            val connection = connection
            // Removal is keyed on connectionId alone, and appId is only logged. With no connection
            // this does nothing.
            connection?.removeConnection(connectionId)
        }

        override fun uploadFile(
            appId: String,
            connectionId: String,
            uploadId: String,
            targetFileName: String,
            uri: Uri
        ) {
            val connection = connection
            // With no prepared connection the upload is ignored, and the caller gets no result
            // either way. The service's contentResolver is passed on so the connection can open
            // the uri.
            if (connection != null) {
                connection.uploadFile(
                    this@UsbCommunicationService.contentResolver,
                    appId,
                    connectionId,
                    uploadId,
                    targetFileName,
                    uri
                )
            }
        }

        override fun downloadFile(
            appId: String,
            connectionId: String,
            downloadId: String,
            targetFileName: String,
            uri: Uri
        ) {
            val connection = connection
            // Like uploadFile, this is ignored without a connection and returns nothing to the
            // caller.
            if (connection != null) {
                connection.downloadFile(
                    this@UsbCommunicationService.contentResolver,
                    appId,
                    connectionId,
                    downloadId,
                    targetFileName,
                    uri
                )
            }
        }

        override fun prepareConnection(
            clientPackage: String,
            isEmulator: Boolean,
            emulatorServicePackage: String,
            emulationHost: String,
            emulatorPort: Int
        ) {
            // Delegates to the service's synchronized method, so concurrent calls arriving on
            // binder threads are handled one at a time.
            this@UsbCommunicationService.prepareConnection(
                clientPackage,
                isEmulator,
                emulatorServicePackage,
                emulationHost,
                emulatorPort
            )
        }
    }

    /**
     * Sets message to null when the current connection already matches the request, or to the
     * reason for replacing it otherwise. For example, if the current emulator connection is at
     * host h, port 5000, a request for h:5000 yields null and nothing changes. A request for
     * h:5001 yields "Change emulator settings to h:5001" and a new EmulatorConnection replaces the
     * old one.
     */
    @Synchronized
    private fun prepareConnection(
        clientPackage: String,
        isEmulator: Boolean,
        emulatorServicePackage: String,
        emulationHost: String,
        emulatorPort: Int
    ) {
        Logger.info(
            TAG,
            "prepareConnection client: $clientPackage emulator($emulatorServicePackage $isEmulator): $emulationHost : $emulatorPort"
        )
        val message: String?
        if (isEmulator) {
            message = if (connection != null) {
                // The explicit casts below are needed because connection is a mutable property and
                // cannot be smart-cast.
                if (connection !is EmulatorConnection) {
                    "Switch to emulator"
                } else {
                    if ((connection as EmulatorConnection).host == emulationHost
                        && (connection as EmulatorConnection).port == emulatorPort
                    ) {
                        Logger.info(TAG, "Use current emulator connection")
                        null
                    } else {
                        "Change emulator settings to $emulationHost:$emulatorPort"
                    }
                }
            } else {
                "Create new emulator connection"
            }
            if (message != null) {
                // The helper receives true only when the requested emulator service package equals
                // this app's own package name.
                switchToConnection(
                    EmulatorConnection(
                        emulationHost,
                        emulatorPort
                    ),
                    EmulatorUsbHelper(emulatorServicePackage == packageName),
                    message
                )
            }
        } else {
            message = if (connection != null) {
                // Any connection that is not an EmulatorConnection counts as a real device and is
                // reused as is.
                if (connection is EmulatorConnection) {
                    "Switch to real device"
                } else {
                    Logger.info(TAG, "Use current usb connection")
                    null
                }
            } else {
                "Create new usb connection"
            }
            if (message != null) {
                val usbManager = ContextCompat.getSystemService(
                    this,
                    UsbManager::class.java
                )
                // If the UsbManager system service is unavailable, only a warning is logged, and
                // the current connection, emulator or none, stays in place.
                if (usbManager != null) {
                    switchToConnection(
                        UsbDeviceConnection(usbManager),
                        UsbManagerHelper(
                            ContextCompat.getSystemService(
                                this,
                                UsbManager::class.java
                            )
                        ),
                        message
                    )
                } else {
                    Logger.warn(TAG, "Usb manager is null")
                }
            }
        }
    }

    /**
     * The old connection is shut down, with the reason wrapped in an exception, before the new one
     * is initialized. The helper and connection fields are assigned only after initConnection
     * returns.
     */
    private fun switchToConnection(
        connection: UsbBaseConnection,
        usbHelper: UsbHelper,
        message: String
    ) {
        this.connection?.shutdown(Exception(message))
        connection.initConnection("UsbCommunicationService switchToConnection $message")
        this.usbHelper = usbHelper
        this.connection = connection
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.info(TAG, "onBind. $intent")
        // Every client receives the same binder object, so all of them share the single
        // connection.
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info(TAG, "onCreate $this")
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        connection?.shutdown(Exception("Service onDestroy"))
        // Kills the whole process the service runs in, not just the service. Anything still
        // running in this app's process ends here.
        Process.killProcess(Process.myPid())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground runs first on every start, even when the intent only asks for a disable.
        // This meets the requirement that follows startForegroundService, and 1001 is passed as
        // the notification id.
        startForeground(1001, createForegroundNotification())

        if (intent != null) {
            // This flag arrives from disableService in another app's copy of this code. When it is
            // set, this service disables its own component and stops.
            if (intent.getBooleanExtra(EXTRA_FLAG_DISABLE_SERVICE, false)) {
                disableComponent(this, "requested in onStartCommand")
                stopSelf()
            }
        }

        // Not sticky: if the system kills the service, it is not recreated.
        return Service.START_NOT_STICKY
    }

    private fun createForegroundNotification(): Notification {
        // Creating a channel whose id already exists only refreshes its name and description, so
        // repeating this on every start leaves a single channel.
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            getString(R.string.service_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = getString(R.string.service_notification_channel_description)
        channel.setShowBadge(false)
        manager.createNotificationChannel(channel)

        val builder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        // An ongoing notification cannot be swiped away. Together with IMPORTANCE_LOW on the
        // channel and PRIORITY_MIN here, the notification stays quiet.
        builder.setOngoing(true)
        builder.setContentTitle(getString(R.string.service_notification_title))
        builder.setSmallIcon(R.drawable.service_notification_icon)
        builder.setCategory(Notification.CATEGORY_SERVICE)
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        return builder.build()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.info(TAG, "onUnbind. Stop service")
        // Called once all clients have unbound. Stopping here leads to onDestroy, which shuts the
        // connection down and kills the process.
        stopSelf()
        return super.onUnbind(intent)
    }

    companion object {
        private const val TAG = "UsbCommunicationService"
        private const val EXTRA_FLAG_DISABLE_SERVICE = "EXTRA_FLAG_DISABLE_SERVICE"
        /**
         * Intent action used to find other packages' copies of this service and to address them
         * directly.
         */
        private const val USB_SERVICE_ACTION = "com.galdanor.usb.SERVICE_ACTION"
        private const val NOTIFICATION_CHANNEL_ID = "UsbConnectionNotificationId"

        /** Starts this app's usb service in the foreground; [title] names why in the log. */
        fun start(context: Context, reason: String, title: String) {
            Logger.info(TAG, "Start usb service. Reason: $reason ($title)")
            // This goes through onStartCommand, which immediately calls startForeground.
            context.startForegroundService(Intent(context, UsbCommunicationService::class.java))
        }

        /**
         * Changes the package manager state only when the component is not already disabled, so
         * the default state is also turned into an explicit disable. DONT_KILL_APP keeps the app's
         * process running while the state changes.
         */
        fun disableComponent(context: Context, reason: String) {
            val appContext = context.applicationContext
            val pm = appContext.packageManager
            val c = ComponentName(
                context.packageName,
                UsbCommunicationService::class.java.name
            )
            if (pm.getComponentEnabledSetting(c) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                Logger.info(
                    TAG,
                    "Disable usb service(${context.packageName}). Reason: $reason"
                )
                pm.setComponentEnabledSetting(
                    c,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }

        /**
         * First asks anotherPackage's service to disable itself, then enables this package's
         * component. The default manifest state counts as not enabled, so it is overwritten with
         * an explicit enable.
         */
        fun enableService(
            context: Context,
            reason: String,
            anotherPackage: String
        ) {
            disableService(context, anotherPackage)

            val appContext = context.applicationContext
            val pm = appContext.packageManager
            val c = ComponentName(
                context.packageName,
                UsbCommunicationService::class.java.name
            )
            if (pm.getComponentEnabledSetting(c) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                Logger.info(
                    TAG,
                    "Enable usb service(${context.packageName}). Reason: $reason"
                )
                pm.setComponentEnabledSetting(
                    c,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }

        /**
         * Only the explicit ENABLED state counts. A component still in its default state reports
         * false here.
         */
        fun isServiceEnabled(context: Context, packageName: String = context.packageName): Boolean {
            val appContext = context.applicationContext
            val pm = appContext.packageManager
            val c = ComponentName(
                packageName,
                UsbCommunicationService::class.java.name
            )
            return pm.getComponentEnabledSetting(c) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }

        /**
         * Looks for a service from servicePackage among all services that resolve
         * USB_SERVICE_ACTION; any other app's handler does not count.
         */
        fun isServiceInstalled(context: Context, servicePackage: String): Boolean {
            val intent = Intent(USB_SERVICE_ACTION)
            val resolvedServices = context.packageManager.queryIntentServices(intent, 0)
            return resolvedServices.firstOrNull { service ->
                servicePackage == service?.serviceInfo?.applicationInfo?.packageName
            } != null
        }

        /**
         * Only one app's usb service is enabled at a time, so an installed and enabled service of
         * that package is the one running.
         */
        fun isServiceRunning(context: Context, servicePackage: String): Boolean {
            return isServiceInstalled(context, servicePackage) && isServiceEnabled(context, servicePackage)
        }

        // Asks the usb service of another package to disable itself
        private fun disableService(context: Context, servicePackage: String) {
            // Nothing is sent unless the other package's service is both installed and explicitly
            // enabled. Any exception from the start call is only logged, so enableService still
            // goes on to enable this package.
            if (isServiceInstalled(context, servicePackage)
                && isServiceEnabled(context, servicePackage)
            ) {
                Logger.info(TAG, "Disable usb service $servicePackage")
                val intent = Intent()
                    .setAction(USB_SERVICE_ACTION)
                    .setPackage(servicePackage)
                    .putExtra(EXTRA_FLAG_DISABLE_SERVICE, true)
                try {
                    context.startForegroundService(intent)
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                }
            }
        }
    }
}
