/*
 * Shows a dark screen whose one button calls PlayStoreNavigator.open, and closes itself once the
 * connection and system checks no longer report an application update problem. Between onStart and
 * onStop it watches the shared controller's connection-state stream. Each state other than
 * CONNECTED_INVALID_PROTOCOL triggers a fresh problem scan over the shared state objects. The
 * first scan without UPDATE_REQUIRED_APPLICATION finishes the activity on the main thread.
 */
package com.galdanor.eld.ui.connect.updaterequired;

import app.backpress.FragmentBackPressKtKt;

import subscription.SubscriptionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.ELDSystem;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.location.ReactiveLocationService;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import logging.Logger;

import navigation.PlayStoreNavigator;

public class ApplicationUpdateRequiredActivity extends BaseActivity {
    /**
     * Set in onStart and disposed in onStop, so it is null until the first onStart, which the
     * Android lifecycle always runs before onStop.
     */
    private Disposable disposable;
    /**
     * These components come from the AppComponents singleton when the activity instance is built,
     * and they are the inputs to the problem scan in onStart.
     */
    private final AutoAgentController autoAgentController =
            AppComponents.getInstance2().getAutoAgentController();
    private final DriverManager driverManager = AppComponents.getInstance2().getDriverManager();
    private final EldState eldState = AppComponents.getInstance2().getEldState();
    private final ReactiveLocationService reactiveLocationService =
            AppComponents.getInstance2().getReactiveLocationService();
    private final SubscriptionManager subscriptionManager =
            AppComponents.getInstance2().getDiagnostics();

    /**
     * Starts the screen with a bare intent, with no extras or flags. Android expects
     * FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, so callers pass an
     * Activity.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ApplicationUpdateRequiredActivity.class));
    }

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_update_required);

        setToolbarView(R.id.update_required_toolbar);
        // Removing the icon and its listener leaves the toolbar with no navigation control.
        Toolbar titleToolbar = findViewById(R.id.update_required_toolbar);
        titleToolbar.setNavigationIcon(null);
        titleToolbar.setNavigationOnClickListener(null);

        findViewById(R.id.gotoPlayStore).setOnClickListener(view -> PlayStoreNavigator.open(this));

        FragmentBackPressKtKt.consumeBackPress(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // collectProblems runs again for every state that passes the first filter. firstElement
        // turns the first state passing both filters into a Maybe, and ignoreElement turns that
        // into a Completable, so finish runs as the completion action. If the subject ends without
        // such a state, the Completable also completes and finish runs. Errors go to
        // Logger.logError and leave the screen open.
        disposable =
                autoAgentController
                        .getConnectionStateSubject()
                        .filter(
                                state ->
                                        state.getState()
                                                != AutoAgentController.State.CONNECTED_INVALID_PROTOCOL)
                        .filter(
                                ignored ->
                                        !ELDSystem
                                                .collectProblems(
                                                        eldState,
                                                        autoAgentController,
                                                        driverManager,
                                                        reactiveLocationService,
                                                        subscriptionManager)
                                                .contains(
                                                        ELDSystem.Problem
                                                                .UPDATE_REQUIRED_APPLICATION))
                        .firstElement()
                        .ignoreElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::finish, Logger::logError);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disposing here keeps finish from reaching a stopped activity, and onStart subscribes
        // again when the screen returns.
        disposable.dispose();
    }

    @Override
    protected boolean shouldObserveSelectedDriver() {
        // True only when at least one driver exists.
        return !driverManager.getDrivers().isEmpty();
    }
}
