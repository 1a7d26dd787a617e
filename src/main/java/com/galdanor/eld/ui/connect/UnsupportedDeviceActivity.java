/*
 * Screen shown while the auto agent reports UNSUPPORTED_DEVICE, with a button that opens the
 * location fix actions; it finishes once a connection snapshot reports any other state.
 * Collaborators are fetched from AppComponents at construction, and the state subscription is held
 * only between onResume and onPause.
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
import actions.LocationFixActions;

public class UnsupportedDeviceActivity extends BaseActivity {
    private final AutoAgentController autoAgentController;
    private final DriverManager driverManager;
    private Disposable disposable;

    public UnsupportedDeviceActivity() {
        super();

        AppComponents appComponents = AppComponents.getInstance();
        autoAgentController = appComponents.getAutoAgentController();
        driverManager = appComponents.getDriverManager();
    }

    public static void startMe(Context context) {
        // A plain launch, with no extras or flags.
        Intent intent = new Intent(context, UnsupportedDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unsupported_device);

        setToolbarView(R.id.action_bar_unsupported);

        // The location button only hands this activity to LocationFixActions.open; the screen
        // itself closes only on a state change.
        findViewById(R.id.enable_location).setOnClickListener(v -> LocationFixActions.open(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The disposable from the last onResume is disposed but not set to null, so the next
        // onResume simply overwrites it.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        disposable = autoAgentController.getConnectionStateSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connectionSnapshot -> {
                            // Every other state closes the screen, whatever the snapshot's other
                            // fields hold. An error is only logged, and it ends the subscription.
                            if (connectionSnapshot.getState() != AutoAgentController.State.UNSUPPORTED_DEVICE) {
                                finish();
                            }
                        },
                        Logger::logError);
    }

    @Override
    protected boolean shouldObserveSelectedDriver() {
        // Returns true only when the driver manager lists at least one driver.
        return !driverManager.getDrivers().isEmpty();
    }
}
