/*
 * Screen shown after vehicle identification fails, offering a retry button and a location fix
 * button. While resumed it follows two streams from the auto agent. The connecting flag toggles
 * between the retry button and the identifying indicator, and each connection snapshot either
 * closes the screen or shows the retry button again. Both subscriptions sit in one
 * CompositeDisposable that onPause clears, so the views are only updated between onResume and
 * onPause.
 */
package com.galdanor.eld.ui.connect;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.galdanor.deviceapi.entities.VehicleStatus;
import com.galdanor.eld.R;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import actions.LocationFixActions;

/**
 * Shown when the vehicle could not be identified.
 * Contains manual identification button.
 */
public class VehicleNotIdentifiedActivity extends BaseActivity {
    private final AutoAgentController autoAgentController;
    private final DriverManager driverManager;
    /**
     * Created once and reused: clear disposes the current subscriptions but, unlike dispose, keeps
     * the container usable for the next onResume.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private Button retryButton;
    private View identifyingView;

    public VehicleNotIdentifiedActivity() {
        super();

        AppComponents appComponents = AppComponents.getInstance();
        autoAgentController = appComponents.getAutoAgentController();
        driverManager = appComponents.getDriverManager();
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, VehicleNotIdentifiedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_not_identified);

        setToolbarView(R.id.action_bar_vehicle_not_identified);
        setTitle(R.string.identification_failed);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Replaces the up arrow with a close icon.
            actionbar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        identifyingView = findViewById(R.id.identifying);
        retryButton = findViewById(R.id.retry);
        // Switches to the identifying view at once, before the connecting stream reports anything.
        // A later false from that stream, or a snapshot that does not close the screen, shows the
        // retry button again.
        retryButton.setOnClickListener(v -> {
            autoAgentController.startConnection();
            retryButton.setVisibility(View.GONE);
            identifyingView.setVisibility(View.VISIBLE);
        });

        findViewById(R.id.enable_location).setOnClickListener(v -> LocationFixActions.open(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        disposable.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The two streams set the same two views, so whichever emitted last decides what is shown.
        disposable.add(autoAgentController.getConnectingSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connecting -> {
                            if (connecting) {
                                retryButton.setVisibility(View.GONE);
                                identifyingView.setVisibility(View.VISIBLE);
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                                identifyingView.setVisibility(View.GONE);
                            }
                        },
                        Logger::logError));

        disposable.add(autoAgentController.getConnectionStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connectionSnapshot -> {
                            // Because && binds tighter than ||, this reads as DISCONNECTED, or
                            // else CONNECTED or CONNECTED_INVALID_PROTOCOL together with car info
                            // whose vehicle status is NORMAL. For example, CONNECTED with null car
                            // info, or with another vehicle status, keeps the screen open.
                            if (connectionSnapshot.getState() == AutoAgentController.State.DISCONNECTED ||
                                    (connectionSnapshot.getState() == AutoAgentController.State.CONNECTED ||
                                            connectionSnapshot.getState() == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL) &&
                                            connectionSnapshot.getCarInfo() != null &&
                                            connectionSnapshot.getCarInfo().getVehicleStatus() == VehicleStatus.NORMAL) {
                                finish();
                            } else {
                                // Any other snapshot shows the retry button and hides the
                                // identifying view, even if the connecting stream last reported
                                // true.
                                retryButton.setVisibility(View.VISIBLE);
                                identifyingView.setVisibility(View.GONE);
                            }
                        },
                        Logger::logError));
    }

    @Override
    protected boolean shouldObserveSelectedDriver() {
        // The selected driver is observed only when the driver manager lists at least one driver.
        return !driverManager.getDrivers().isEmpty();
    }
}
