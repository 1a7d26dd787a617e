/*
 * Screen shown while the auto agent reports the CONNECTED_SLAVE state; it closes itself as soon as
 * a connection snapshot with any other state arrives. The subscription lives from onResume to
 * onPause, so no snapshot is handled while the screen is paused.
 */
package com.galdanor.eld.ui.connect;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Displays the app state where the current device is connected as a slave.
 */
public class ConnectionSlaveActivity extends BaseActivity {
    private final AutoAgentController autoAgentController;
    private final DriverManager driverManager;
    private Disposable disposable;

    public ConnectionSlaveActivity() {
        super();

        // Collaborators come from the app-wide AppComponents instance when the activity object is
        // constructed, before onCreate runs.
        AppComponents appComponents = AppComponents.getInstance();
        autoAgentController = appComponents.getAutoAgentController();
        driverManager = appComponents.getDriverManager();
    }

    public static void startMe(Context context) {
        // A plain launch, with no extras or flags.
        Intent intent = new Intent(context, ConnectionSlaveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection_slave);

        setToolbarView(R.id.action_bar);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new subscription replaces the old one on each resume. An error is logged and ends the
        // subscription, after which state changes no longer close the screen until the next
        // resume.
        disposable = autoAgentController.getConnectionStateSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connectionSnapshot -> {
                            if (connectionSnapshot.getState() != AutoAgentController.State.CONNECTED_SLAVE) {
                                finish();
                            }
                        },
                        Logger::logError);
    }

    @Override
    protected boolean shouldObserveSelectedDriver() {
        // The selected driver is observed only when at least one driver is known.
        return !driverManager.getDrivers().isEmpty();
    }
}
