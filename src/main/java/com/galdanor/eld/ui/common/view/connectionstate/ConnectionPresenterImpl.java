/*
 * Keeps a ConnectionView showing one current ELD connection problem. The constructor pulls its
 * collaborators from the AppComponents singleton. bind merges five state streams. On every
 * emission from any of them it ignores the value, asks ELDSystem.collectProblems for the current
 * problem list, and passes the first entry, or null, to the view on the Android main thread.
 * unbind disposes that subscription and drops the view reference. A second bind without an unbind
 * in between adds a second subscription alongside the first.
 */
package com.galdanor.eld.ui.common.view.connectionstate;

import logging.Logger;

import subscription.SubscriptionManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.ELDSystem;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider;
import com.galdanor.eld.state.location.ReactiveLocationService;

import java.util.List;

import io.reactivex.Observable;

final class ConnectionPresenterImpl implements ConnectionPresenter {
  @NonNull private final EldState eldState;
  @NonNull private final AutoAgentController autoAgentController;
  @NonNull private final ReactiveLocationService locationService;
  @NonNull private final DriverManager driverManager;
  @NonNull private final ConnectedVehicleInfoProvider connectedVehicleInfoProvider;
  @NonNull private final SubscriptionManager dataProvider;
  /**
   * Holds the merged-stream subscription made in bind so that unbind can dispose it.
   */
  @NonNull private final io.reactivex.disposables.CompositeDisposable disposables;
  /**
   * Null before bind and after unbind; showProblem checks it before every update.
   */
  @Nullable private ConnectionView view;

  ConnectionPresenterImpl() {
    this.eldState = AppComponents.getInstance().getEldState();
    this.autoAgentController = AppComponents.getInstance().getAutoAgentController();
    this.locationService = AppComponents.getInstance().getReactiveLocationService();
    this.driverManager = AppComponents.getInstance().getDriverManager();
    this.connectedVehicleInfoProvider =
        AppComponents.getInstance().getConnectedVehicleInfoProvider();
    this.dataProvider = AppComponents.getInstance().getDiagnostics();
    this.disposables = new io.reactivex.disposables.CompositeDisposable();
  }

  @Override
  public void bind(@NonNull ConnectionView view) {
    this.view = view;
    // The streams emit values of different types, hence Object; each value only serves as a signal
    // to recompute. An error from any source ends the whole merged stream once it is logged, so no
    // further updates arrive until the next bind.
    disposables.add(
        Observable.<Object>mergeArray(
                autoAgentController.getConnectionStateSubject(),
                autoAgentController.getVehicleConnectionSubject(),
                connectedVehicleInfoProvider.observeConnectedVehicle(),
                eldState.observeLogInformation(),
                connectedVehicleInfoProvider.observeVehicleData())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                this::onStateEmitted,
                Logger::logError
            ));
  }

  @Override
  public void unbind() {
    // clear, unlike dispose, leaves the container reusable, so a later bind can add a new
    // subscription to it.
    disposables.clear();
    view = null;
  }

  /**
   * The emitted value is discarded; the full problem list is rebuilt from current state instead.
   */
  private void onStateEmitted(@NonNull Object ignoredValue) {
    updateProblem();
  }

  /**
   * Reads state synchronously from the injected components rather than from the emitted value, so
   * the result reflects all sources at once.
   */
  private void updateProblem() {
    List<ELDSystem.Problem> problems =
        ELDSystem.collectProblems(
            eldState, autoAgentController, driverManager, locationService, dataProvider);
    showProblem(problems);
  }

  /**
   * Only index 0 reaches the view; an empty list is passed on as null.
   */
  private void showProblem(@NonNull List<ELDSystem.Problem> problems) {
    if (view != null) {
      // only the first problem is shown
      view.setProblem(!problems.isEmpty() ? problems.get(0) : null);
    }
  }
}
