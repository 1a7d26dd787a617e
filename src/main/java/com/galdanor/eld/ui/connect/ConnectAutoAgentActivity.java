/*
 * Shows the screen that asks the user to connect to the vehicle agent and closes it once the agent
 * reports a connection result. The screen's button opens the system Wi-Fi settings. While the
 * screen is in front, it listens to the controller's connection-state stream. The listener is
 * created in onResume and disposed in onPause, so only a visible screen reacts to state changes.
 */
package com.galdanor.eld.ui.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;

import io.reactivex.disposables.Disposable;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ConnectAutoAgentActivity extends BaseActivity {

    /**
     * The controller is taken from the shared component registry when the activity is constructed.
     * The same instance supplies the stream that onResume subscribes to.
     */
    private final AutoAgentController autoAgentController = AppComponents.getInstance().getAutoAgentController();
    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
    /**
     * Set on each onResume and disposed on each onPause. It stays null until the first resume.
     */
    private Disposable disposable;

    public static void startMe(@NonNull Context context) {
        Intent intent = new Intent(context, ConnectAutoAgentActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_connect_to_auto_agent);
        setToolbarView(R.id.connect_auto_agent_toolbar);
        setTitle(R.string.auto_agent_connect_auto_agent_title);

        // Opens the system Wi-Fi settings so the user can join the agent's network. The user then
        // returns here, and onResume subscribes again.
        findViewById(R.id.open_settings).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing stops the finish callback while the screen is paused. Each resume creates a
        // fresh subscription rather than reusing this one.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        disposable = autoAgentController.getConnectionStateSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(autoAgentStatus -> {
                    // Any of these four states, including an invalid protocol or an unsupported
                    // device, closes the screen, because the status is handled elsewhere. Any
                    // other state leaves the screen open.
                    if (autoAgentStatus.getState() == AutoAgentController.State.CONNECTED
                            || autoAgentStatus.getState() == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL
                            || autoAgentStatus.getState() == AutoAgentController.State.CONNECTED_SLAVE
                            || autoAgentStatus.getState() == AutoAgentController.State.UNSUPPORTED_DEVICE) {
                        finish();
                    }
                }, Logger::logError);
    }

    @Override
    protected boolean shouldObserveSelectedDriver() {
        // Watches the selected driver only when at least one driver exists. With an empty driver
        // list it returns false.
        return !driverManager.getDrivers().isEmpty();
    }
}
