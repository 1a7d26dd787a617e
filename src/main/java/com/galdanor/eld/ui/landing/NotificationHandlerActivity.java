/*
 * Receives taps from app notifications and finishes at once. restoreAppIntent and stopAppIntent
 * build intents whose action string selects restore or stop. The action runs only when
 * eldState.isPending() is true. Otherwise it is logged and skipped. Whether or not an action ran,
 * the dashboard is started when this activity is the task's root, and the activity then finishes,
 * so it never stays on screen.
 */
package com.galdanor.eld.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galdanor.eld.R;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.dashboard.DashboardActivity;

import java.util.Objects;

import logging.Logger;
import com.galdanor.eld.state.systemnotifications.SystemNotification;
import theme.ThemeUtils;

/**
 * Handles actions from notifications.
 */
public class NotificationHandlerActivity extends AppCompatActivity {
    private static final String TAG = "NotificationHandlerActivity";

    /**
     * Private action strings shared between the intent factories and onCreate's dispatch. Any
     * other or missing action does nothing.
     */
    private static final String ACTION_STOP = "ACTION_STOP";
    private static final String ACTION_RESTORE = "ACTION_RESTORE";

    private final EldState eldState = AppComponents.getInstance().getEldState();
    private final SystemNotificationManager systemNotificationManager = AppComponents.getInstance().getSystemNotificationManager();
    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();

    public static Intent restoreAppIntent(@NonNull Context context) {
        return new Intent(context, NotificationHandlerActivity.class).setAction(ACTION_RESTORE);
    }

    public static Intent stopAppIntent(@NonNull Context context) {
        return new Intent(context, NotificationHandlerActivity.class).setAction(ACTION_STOP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window being created.
        setTheme(ThemeUtils.resolveTheme(AppComponents.getInstance().getAnalytics().getCurrentTheme(), ScreenStyle.DARK));
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        Logger.log(TAG, "Starting with action %s, task root = %s", action, isTaskRoot());
        if (eldState.isPending()) {
            if (Objects.equals(action, ACTION_RESTORE)) {
                restore();
            } else if (Objects.equals(action, ACTION_STOP)) {
                stop();
            }
        } else {
            Logger.log(TAG, "App isn't initialized yet, action skipped");
        }
        // When launched alone from a notification, nothing lies beneath in the task, so the
        // dashboard is opened. Otherwise finishing simply reveals the existing screen.
        if (isTaskRoot()) {
            DashboardActivity.startMe(this, true);
        }
        finish();
    }

    private void restore() {
        Logger.log(TAG, "Action = restore");
    }

    private void stop() {
        Logger.log(TAG, "Action = stop");
        // No prompt is shown while a logout is already running, to avoid a second logout request.
        if (driverManager.isLoggingOut() == false) {
            SystemNotification.Builder promptBuilder = new SystemNotification.Builder("LOGOUT_CONFIRM_PROMPT");
            // While the driver is driving or the ELD is enabled, the prompt only informs the
            // driver and offers OK with no callback. Otherwise it offers logout and cancel.
            if (driverManager.getActiveDriverStatus().isDriving() || eldState.isEnabled()) {
                promptBuilder.setPositiveRes(R.string.common_ok);
            } else {
                promptBuilder
                        .setPositiveRes(R.string.common_logout)
                        .setPositiveCallback(context -> driverManager.logout())
                        .setNegativeRes(R.string.common_cancel);
            }
            promptBuilder
                    .setTitleRes(R.string.lifecycle_prompt_stop_eld_title)
                    .setMessageRes(R.string.lifecycle_prompt_stop_eld_description);
            // Earlier prompts with the same id are removed first, so repeated stop taps leave one
            // confirmation.
            systemNotificationManager.removePrompts("LOGOUT_CONFIRM_PROMPT");
            systemNotificationManager.sendPrompt(promptBuilder.build());
            Logger.log(TAG, "Prompt was sent");
        } else {
            Logger.log(TAG, "Driver is logging out");
        }
        // After stop, restore runs, which currently only logs.
        restore();
    }
}
