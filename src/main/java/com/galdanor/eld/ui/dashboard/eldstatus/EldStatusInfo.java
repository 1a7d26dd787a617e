/*
 * Holds the dashboard's two status values: how the vehicle device is connected and how location
 * access stands. Both enums pair each value with a string resource describing it and an optional
 * action that runAction performs. Until the setters are called, the values are NO_CONNECTION and
 * NO_PERMISSION. Device actions open a dedicated screen for the state. Location actions post a
 * prompt through the system notification manager, and the prompt's positive button opens the
 * matching settings or permission request.
 */
package com.galdanor.eld.ui.dashboard.eldstatus;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager;
import com.galdanor.eld.ui.connect.ConnectAutoAgentActivity;
import com.galdanor.eld.ui.connect.ConnectionSlaveActivity;
import com.galdanor.eld.ui.connect.UnsupportedDeviceActivity;
import com.galdanor.eld.ui.connect.UsbNoPermissionActivity;
import com.galdanor.eld.ui.connect.VehicleConnectingActivity;
import com.galdanor.eld.ui.connect.VehicleNotIdentifiedActivity;
import com.galdanor.eld.ui.connect.VehicleNotSupportedActivity;
import com.galdanor.eld.ui.connect.subscription.SubscriptionNotActiveActivity;
import com.galdanor.eld.ui.connect.updaterequired.ApplicationUpdateRequiredActivity;
import com.galdanor.eld.ui.connect.updaterequired.FirmwareUpdateRequiredActivity;
import com.galdanor.eld.ui.logdetails.editor.add.LogDetailsAddActivity;

import com.galdanor.eld.state.systemnotifications.SystemNotification;

import settings.SettingsNavigator;

public class EldStatusInfo {

    /**
     * Starts as NO_CONNECTION, so the dashboard shows the not-connected text and its connect
     * action before any state arrives.
     */
    private DeviceConnectionState deviceConnectionState = DeviceConnectionState.NO_CONNECTION;
    private EldStatusInfo.LocationServiceState locationServiceState = EldStatusInfo.LocationServiceState.NO_PERMISSION;

    DeviceConnectionState getDeviceConnectionState() {
        return deviceConnectionState;
    }

    EldStatusInfo.LocationServiceState getLocationServiceState() {
        return locationServiceState;
    }

    void setDeviceConnectionState(@NonNull DeviceConnectionState deviceConnectionState) {
        this.deviceConnectionState = deviceConnectionState;
    }

    void setLocationServiceState(@NonNull EldStatusInfo.LocationServiceState locationServiceState) {
        this.locationServiceState = locationServiceState;
    }


    @NonNull
    @Override
    public String toString() {
        return "EldStatusInfo{"
                + "deviceConnectionState=" + deviceConnectionState
                + ", locationServiceState=" + locationServiceState
                + '}';
    }

    /**
     * Each constant pairs a description with a screen-opening action. OK_WIFI, OK_USB,
     * USB_WRONG_REMOTE_SERVICE and MALFORMED_VEHICLE_DATA have a null action, so runAction does
     * nothing for them.
     */
    public enum DeviceConnectionState {
        OK_WIFI(R.string.connected_wifi, null),
        OK_USB(R.string.connected_usb, null),
        NO_CONNECTION(R.string.common_not_connected, ConnectAutoAgentActivity::startMe),
        /**
         * Both update states share one description but open different screens, one for firmware
         * and one for the application.
         */
        UPDATE_REQUIRED_FIRMWARE(R.string.auto_agent_update_required, FirmwareUpdateRequiredActivity::startMe),
        UPDATE_REQUIRED_APPLICATION(R.string.auto_agent_update_required, ApplicationUpdateRequiredActivity::startMe),

        CONNECTION_SLAVE(R.string.auto_agent_connection_is_busy_text, ConnectionSlaveActivity::startMe),
        UNSUPPORTED_DEVICE(R.string.auto_agent_unsupported_device_text, UnsupportedDeviceActivity::startMe),
        UNKNOWN_VEHICLE(R.string.auto_agent_vehicle_not_identified_text, VehicleNotIdentifiedActivity::startMe),
        VEHICLE_CONNECTING(R.string.vehicle_connecting, VehicleConnectingActivity::startMe),
        VEHICLE_NOT_SUPPORTED(R.string.vehicle_not_supported, VehicleNotSupportedActivity::startMe),
        /**
         * These two constants use methods on Kotlin companion objects. They must still accept a
         * single Context so they fit DeviceAction.
         */
        UPDATE_LOG_DETAILS_REQUIRED(R.string.auto_agent_new_vehicle_detected_title, LogDetailsAddActivity.Companion::start),
        SUBSCRIPTION_INACTIVE(R.string.auto_agent_subscription_not_active_status_text, SubscriptionNotActiveActivity.Companion::startMe),
        USB_NO_PERMISSION(R.string.usb_no_permission_status_text, UsbNoPermissionActivity::startMe),
        USB_WRONG_REMOTE_SERVICE(R.string.usb_wrong_remote_service_status_text, null),
        MALFORMED_VEHICLE_DATA(R.string.malformed_vehicle_data_status_text, null);

        @StringRes
        private final int description;

        /**
         * A null value means the state has no follow-up screen.
         */
        @Nullable
        private final DeviceConnectionState.DeviceAction action;

        DeviceConnectionState(int description, @Nullable DeviceConnectionState.DeviceAction action) {
            this.description = description;
            this.action = action;
        }

        /**
         * Calls the action with the given context and skips it when the action is null. Nothing is
         * returned, so callers cannot tell whether anything ran.
         */
        void runAction(Context context) {
            if (action != null) {
                action.run(context);
            }
        }

        @StringRes
        int getDescription() {
            return description;
        }

        /**
         * This single-method interface lets the static startMe(Context) methods serve as method
         * references.
         */
        private interface DeviceAction {
            void run(Context context);
        }
    }

    /**
     * Each constant except ENABLED carries a lambda that builds a settings prompt and sends it.
     * Every prompt has a cancel button. The lambdas fetch the notification manager from
     * AppComponents when they run, not when the enum is loaded.
     */
    public enum LocationServiceState {
        ENABLED(R.string.common_enabled, null),
        NO_PERMISSION(R.string.status_location_no_access, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.eld_open_settings)
                    .setPositiveCallback(SettingsNavigator::openLocationPermissionSettings)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.eld_no_location_permission_title)
                    .setMessageRes(R.string.eld_no_location_permission_message)
                    .build());
        }),
        /**
         * The message is supplied as a function of Context instead of a resource. This lets it
         * include the option label, which getGpsPermissionsMessage picks based on the platform
         * version.
         */
        FOREGROUND_ONLY_PERMISSION(R.string.eld_no_alltime_permission_title, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.eld_open_settings)
                    .setPositiveCallback(SettingsNavigator::openBackgroundLocationSettings)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.gps_permissions_required_title)
                    .setMessageText(LocationServiceState::getGpsPermissionsMessage)
                    .build());
        }),
        /**
         * GPS_REQUIRED and NO_SERVICE both open location settings. They differ only in button,
         * title and message text.
         */
        GPS_REQUIRED(R.string.status_location_gps_required, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.eld_open_location_settings)
                    .setPositiveCallback(SettingsNavigator::openLocationSettings)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.eld_other_than_gps_location_service_title)
                    .setMessageRes(R.string.eld_other_than_gps_location_service_message)
                    .build());
        }),
        NO_SERVICE(R.string.common_disabled, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.eld_open_location_settings)
                    .setPositiveCallback(SettingsNavigator::openLocationSettings)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.eld_no_location_service_title)
                    .setMessageRes(R.string.eld_no_location_service_message)
                    .build());
        }),
        /**
         * Uses the same background-location settings target as FOREGROUND_ONLY_PERMISSION, but
         * with the precise-and-background title and message.
         */
        NO_PRECISE_NO_BACKGROUND_GPS_PERMISSION(R.string.precise_and_all_gps_permissions_required_title, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.eld_open_settings)
                    .setPositiveCallback(SettingsNavigator::openBackgroundLocationSettings)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.precise_and_all_gps_permissions_required_title)
                    .setMessageText(LocationServiceState::getPreciseAndGpsPermissionsMessage)
                    .build());
        }),
        /**
         * Unlike the other states, the positive button here requests precise location rather than
         * opening a settings page.
         */
        NO_PRECISE_GPS(R.string.precise_gps_permissions_required_title, context -> {
            SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
            systemNotificationManager.sendPrompt(new SystemNotification.Builder()
                    .setPositiveRes(R.string.common_proceed)
                    .setPositiveCallback(SettingsNavigator::requestPreciseLocation)
                    .setNegativeRes(R.string.common_cancel)
                    .setTitleRes(R.string.precise_gps_permissions_required_title)
                    .setMessageRes(R.string.precise_gps_permissions_required_message)
                    .build());
        });

        private final int description;

        @Nullable
        private final LocationServiceState.ContextAction action;

        LocationServiceState(int description,
                             @Nullable LocationServiceState.ContextAction action) {
            this.description = description;
            this.action = action;
        }

        /**
         * Fills the message's format argument with the name of the background-location option. On
         * API 30 (R) and above, it uses the system's own label from
         * getBackgroundPermissionOptionLabel. Below that, it uses the app's fallback string.
         */
        private static String getGpsPermissionsMessage(@NonNull Context context) {
            return context.getString(R.string.gps_permissions_required_message,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? context.getPackageManager().getBackgroundPermissionOptionLabel()
                            : context.getString(R.string.gps_permissions_required_message_option));
        }

        /**
         * Same version choice as getGpsPermissionsMessage, applied to the combined
         * precise-and-background message.
         */
        private static String getPreciseAndGpsPermissionsMessage(@NonNull Context context) {
            return context.getString(R.string.precise_and_all_gps_permissions_required_message,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? context.getPackageManager().getBackgroundPermissionOptionLabel()
                            : context.getString(R.string.gps_permissions_required_message_option));
        }

        /**
         * A null action, which only ENABLED has, makes this a no-op.
         */
        public void runAction(@NonNull Context context) {
            if (action != null) {
                action.run(context);
            }
        }

        @StringRes
        public int getDescription() {
            return description;
        }

        private interface ContextAction {
            void run(@NonNull Context context);
        }
    }
}
