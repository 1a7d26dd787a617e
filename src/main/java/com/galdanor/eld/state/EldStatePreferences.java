/*
 * Static accessors over a single private shared-preferences file, opened at class load through the
 * application instance, so the application must exist before first use. Getters return stored
 * values or fixed defaults. Setters write either synchronously with commit or asynchronously with
 * apply. The class also exposes four long-preference objects over the same file and a wrapping
 * event sequence counter.
 */
package com.galdanor.eld.state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.eld.EldApplication;

import preferences.LongPreference;

/**
 * Static preference storage to retrieve state config.
 */
public final class EldStatePreferences {
    /**
     * Opened once, when the class initialises. Every accessor and preference object below shares
     * this instance, so a clear issued in setApiHost affects all of them.
     */
    private static final SharedPreferences prefs =
            EldApplication.getInstance().getSharedPreferences("eld-state", Context.MODE_PRIVATE);

    /**
     * Each call starts a separate edit chain, which takes effect only when it ends in commit or
     * apply.
     */
    private static SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    @Nullable
    public static String getApiHost() {
        return prefs.getString("config.api_host", null);
    }

    /**
     * With clear set to true, every key in the file is removed before the host is stored in the
     * same commit, including the event sequence counter and the protocol versions. commit writes
     * synchronously and blocks the caller until the write finishes.
     */
    public static void setApiHost(@NonNull String host, boolean clear) {
        if (clear) {
            editor().clear().putString("config.api_host", host).commit();
        } else {
            editor().putString("config.api_host", host).commit();
        }
    }

    /**
     * Writes through the generic helper, so the change is applied asynchronously.
     */
    public static void setAndroid9SupportRemindEnabled(boolean enabled) {
        putBooleanValue("config.android_9_support_remind_enabled", enabled);
    }

    public static boolean isAndroid9SupportRemindEnabled(boolean defaultValue) {
        return getBooleanValue("config.android_9_support_remind_enabled", defaultValue);
    }

    public static void setAndroid9SupportLastRemindTimestamp(long timestamp) {
        putLongValue("config.android_9_support_last_remind_timestamp", timestamp);
    }

    public static long getAndroid9SupportLastRemindTimestamp(long defaultValue) {
        return getLongValue("config.android_9_support_last_remind_timestamp", defaultValue);
    }

    /**
     * Current protocol version
     */
    public static final LongPreference protocolVersion =
            new LongPreference(prefs, "config.protocol_version", 23L);
    /**
     * These objects depend on prefs being declared above them. Static fields initialise in textual
     * order, so moving them above prefs would hand them null.
     */
    public static final LongPreference aaProtocolVersion =
            new LongPreference(prefs, "config.aa_protocol_version", 1L);
    public static final LongPreference protocolVersionThirdGen =
            new LongPreference(prefs, "config.protocol_version_third_gen", 23L);
    public static final LongPreference eldProtocolVersionThirdGen =
            new LongPreference(prefs, "config.eld_protocol_version_third_gen", 1L);


    /**
     * Firmware update switch
     */
    public static boolean isFirmwareUpdateEnabled() {
        return prefs.getBoolean("config.firmware_update_enabled", true);
    }

    public static boolean isExternalDirDisabled() {
        return prefs.getBoolean("config.external_dir_disabled", false);
    }

    /**
     * Disables UI while in motion.
     */
    public static boolean isDisableUiWhileMotion() {
        return prefs.getBoolean("config.disable_ui_while_motion", true);
    }

    /**
     * Keep-alive interval.
     */
    public static long getKeepaliveInterval() {
        return prefs.getLong("config.keepalive_interval", 200L);
    }

    /**
     * Default timeout value.
     */
    public static long getDefaultTimeout() {
        // A fixed value that, unlike the surrounding getters, is not read from preferences.
        return 5000L;
    }

    /**
     * Whether system locations are skipped.
     */
    public static boolean isSkipSystemLocationsEnabled() {
        return prefs.getBoolean("config.skip_system_locations_enabled", false);
    }

    public static String getChatHost() {
        return prefs.getString("config.chat_host", "");
    }

    public static String getAaIp() {
        return prefs.getString("config.aa_ip", "203.0.113.1");
    }

    public static int getAaPort() {
        return prefs.getInt("config.aa_port", 9092);
    }

    /**
     * synchronized makes the read-increment-write atomic across threads in this process. The
     * method returns the stored value and stores the next one modulo 65536, so ids run from 0 to
     * 65535 and then wrap. For example, a stored 65535 is returned and 0 is stored. apply updates
     * the in-memory map immediately, so the next call sees the new value before it reaches disk.
     */
    public static synchronized Long nextEventSequenceId() {
        long currentId = prefs.getLong("config.event_sequence_id", 0L);
        long nextId = (currentId + 1L) % 65536L;
        editor().putLong("config.event_sequence_id", nextId).apply();
        return currentId;
    }

    public static boolean isUsbEmulatorEnabled() {
        return prefs.getBoolean("config.USB_EMULATOR_ENABLE", false);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getUsbEmulatorIp() {
        return prefs.getString("config.USB_EMULATOR_IP", null);
    }

    public static int getUsbEmulatorPort() {
        return prefs.getInt("config.USB_EMULATOR_PORT", 9091);
    }

    public static String getUsbEmulatorPackageWithPermission() {
        return prefs.getString("config.USB_EMULATOR_PACKAGE_WITH_PERMISSION", "");
    }

    public static int getUsbEmulatorRequiredServiceVersion() {
        return prefs.getInt("config.USB_EMULATOR_REQUIRED_SERVICE_VERSION", 2);
    }

    /**
     * Shared helpers: writes go through apply, and reads return the given default when the key is
     * absent.
     */
    public static void putBooleanValue(String key, boolean enabled) {
        editor().putBoolean(key, enabled).apply();
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLongValue(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public static long getLongValue(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
