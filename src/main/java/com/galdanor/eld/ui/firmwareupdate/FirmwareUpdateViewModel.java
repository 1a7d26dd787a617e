/*
 * Runs a firmware update on the connected auto agent as a series of Step values that the activity
 * shows as fragments. Construction checks the agent state and the stored firmware file, then
 * either finishes at once or starts at KEY_ON_NOTICE. uploadFirmware sends the image to the agent,
 * and upload completion starts flashing. A completed flash leads into waitForRestart, which
 * settles on SUCCESSFUL or FAILED by comparing the reconnected agent's version with the file's
 * version. All Rx subscriptions share one CompositeDisposable. It is cleared on retry and in
 * onCleared, and cancel posts finished after any support-log send.
 */
package com.galdanor.eld.ui.firmwareupdate;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.backpress.AppLogger;

import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwareFileInfo;
import com.galdanor.deviceapi.DeviceGeneration;
import com.galdanor.deviceapi.ProtocolException;
import com.galdanor.deviceapi.ResponseFormatException;
import com.galdanor.deviceapi.entities.ErrorType;
import com.galdanor.deviceapi.entities.Version;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;
import com.galdanor.eld.state.support.SupportLogSendManager;
import com.galdanor.eld.ui.common.architecture.BaseViewModel;
import com.galdanor.eld.ui.firmwareupdate.error.FirmwareSecurityCheckFailedFragment;
import com.galdanor.eld.ui.firmwareupdate.error.FirmwareUpdateFailedFragment;
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateKeyOnFragment;
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateSuccessful;
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateTransferringFragment;
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateWaitForConnectionFragment;
import com.galdanor.serverapi.entities.SupportLogsType;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import device.FileManager;

import app.eld.model.DriverInCompanyWithInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import logging.Logger;

public class FirmwareUpdateViewModel extends BaseViewModel {
  /**
   * Holds every long-lived subscription. Clearing it also drops the agent-state observer, which is
   * why retryFromKeyOn subscribes again right after clearing.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Current step, written only through setStep; postValue is asynchronous, so getValue can still
   * return the previous step shortly after a change.
   */
  private final MutableLiveData<FirmwareUpdateViewModel.Step> step = new MutableLiveData<>();
  private final MutableLiveData<Boolean> finished = new MutableLiveData<>();
  /**
   * Upload progress values forwarded from the file manager; flashing posts null here.
   */
  private final MutableLiveData<Float> progress = new MutableLiveData<>();

  private final EldState eldState;
  private final AutoAgentController autoAgentController;
  private final ApplicationLifecycleManager lifecycleManager;
  private final DriverManager driverManager;
  private final SupportLogSendManager supportLogManager;
  private final FirmwareUpdateManager firmwareManager;

  /**
   * The image file, file info and agent identity below are captured once in initialize; uploads,
   * flashing, logging and deletion all rely on these same values.
   */
  private File firmwareFile;
  private FirmwareFileInfo fileInfo;
  /**
   * Server version reported by the agent at start, or -1 when it reported no version; sent only
   * with support logs.
   */
  private long connectedDeviceId;
  /**
   * Serial of the agent present at start; a later connection whose target serial differs is
   * treated as a failure.
   */
  private String connectedAgentId;

  public FirmwareUpdateViewModel() {
    eldState = AppComponents.getInstance().getEldState();
    autoAgentController = AppComponents.getInstance().getAutoAgentController();
    lifecycleManager = AppComponents.getInstance().getLifecycleManager();
    driverManager = AppComponents.getInstance().getDriverManager();
    supportLogManager = AppComponents.getInstance().getSupportManager();
    firmwareManager = AppComponents.getInstance().getFirmwareUpdateManager();
    initialize();
  }

  private void initialize() {
    fileInfo = firmwareManager.getCurrentFirmwareInfo();
    if (fileInfo != null) {
      firmwareFile = firmwareManager.getImageFile(fileInfo);
    }
    // Reads the connection state synchronously, so the abort decision uses whatever state is
    // current at construction.
    AutoAgentController.State autoAgentState =
        autoAgentController.getConnectionStateSubject().getValue().getState();
    connectedAgentId = autoAgentController.getSerialNumber();
    connectedDeviceId =
        autoAgentController.getVersion() != null
            ? autoAgentController.getVersion().getServerVersion()
            : -1L;
    // Aborts when the agent is disconnected, connecting or connected as slave, or when no firmware
    // info or image file exists. For example, CONNECTED_SLAVE with a valid file still posts
    // finished and the activity closes.
    if (autoAgentState == AutoAgentController.State.DISCONNECTED
        || autoAgentState == AutoAgentController.State.CONNECTING
        || autoAgentState == AutoAgentController.State.CONNECTED_SLAVE
        || fileInfo == null
        || firmwareFile == null) {
      Logger.info("FirmwareUpdateViewModel", "Abort firmware update");
      finished.postValue(Boolean.TRUE);
    } else {
      Logger.info(
          "FirmwareUpdateViewModel",
          "InstallFirmwareUpdate version:%d file:%s",
          fileInfo.getVersionNumberLong(),
          buildFirmwareFileName(fileInfo));
      // Enabled here and disabled again in cancel and onCleared, so the flag stays on only while
      // an update is in progress.
      eldState.setEnabled(true);
      setStep(Step.KEY_ON_NOTICE);
    }
    // Observed on both paths, so even an aborted start keeps reacting to agent changes until the
    // view model is cleared.
    observeAutoAgentState();
  }

  private void observeAutoAgentState() {
    disposables.add(
        autoAgentController
            .getConnectionStateSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAgentStateChanged, Functions.emptyConsumer()));
  }

  private void onAgentStateChanged(AutoAgentController.ConnectionSnapshot state) {
    Version version = state.getVersion();
    // A null version is ignored; only a version naming a different target serial than the one
    // recorded at start moves the flow to FAILED.
    if (version != null && !Objects.equals(version.getTargetSN(), connectedAgentId)) {
      Logger.info(
          "FirmwareUpdateViewModel",
          "Cancel firmware update: unexpected auto agent connection. "
              + "Expected auto agent id %s; connected auto agent id %s",
          version.getTargetSN(),
          connectedAgentId);
      setStep(Step.FAILED);
    }
    // A disconnect ends the flow only while the key-on notice is showing; in later steps
    // disconnects are handled by the upload and restart logic instead.
    if (step.getValue() == Step.KEY_ON_NOTICE
        && state.getState() == AutoAgentController.State.DISCONNECTED) {
      finished.postValue(Boolean.TRUE);
    }
  }

  /**
   * Clears postponed update info and disables the ELD state. If the current step is FAILED or
   * SECURITY_CHECK_FAILED, it sends support logs of the matching type; every other step sends
   * nothing. The log subscription is not added to disposables, so onCleared does not dispose it.
   * With no step yet, nothing is subscribed, but finished is still posted.
   */
  public void cancel() {
    eldState.setEnabled(false);
    firmwareManager.clearPostponedInfo();
    Completable completable = Completable.complete();
    if (step.getValue() != null) {
      switch (step.getValue()) {
        case FAILED:
          completable = buildSupportLogs(SupportLogsType.FIRMWARE_UPDATE_FAILED);
          break;
        case SECURITY_CHECK_FAILED:
          completable = buildSupportLogs(SupportLogsType.FIRMWARE_SECURITY_ERROR);
          break;
        default:
          break;
      }
      completable.subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
    finished.postValue(Boolean.TRUE);
  }

  public void retryFromKeyOn() {
    // Clearing first ensures that a pending reconnect wait or restart wait from the earlier
    // attempt cannot post steps after the restart.
    disposables.clear();
    setStep(Step.KEY_ON_NOTICE);
    observeAutoAgentState();
  }

  /**
   * Does nothing when fileInfo is null. The target path is "/Incoming/" plus the built name; for
   * id 42 with extension "bin" that gives "/Incoming/42.bin". A missing file manager or any
   * synchronous error is logged and shown as FAILED. Progress values go to the progress LiveData,
   * errors go to onUploadFailed, and completion calls startFlash.
   */
  public void uploadFirmware() {
    try {
      if (fileInfo != null) {
        String fileName =
            String.format("%s%s", "/Incoming/", buildFirmwareFileName(fileInfo));
        FileManager fileManager = autoAgentController.getCarInfo();
        if (fileManager == null) {
          throw new IllegalStateException("File manager is null");
        }
        disposables.add(
            fileManager
                .upload(firmwareFile, fileName)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::onUploadStarted)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress::postValue, this::onUploadFailed, this::startFlash));
      }
    } catch (Throwable t) {
      Logger.error("FirmwareUpdateViewModel", "Firmware upload not started", t);
      setStep(Step.FAILED);
    }
  }

  private void onUploadStarted(Disposable ignoredDisposable) {
    setStep(Step.TRANSFERRING);
  }

  /**
   * Separates a failed transfer from a lost link. If the agent still reports CONNECTED or
   * CONNECTED_INVALID_PROTOCOL, the flow moves to FAILED. Otherwise it shows CONNECTION_LOST,
   * which makes the activity open onboarding, and waits for a reconnect that restarts the whole
   * upload from the beginning.
   */
  private void onUploadFailed(Throwable throwable) {
    final AutoAgentController.State state =
        autoAgentController.getConnectionStateSubject().getValue().getState();
    if (state == AutoAgentController.State.CONNECTED
        || state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL) {
      setStep(Step.FAILED);
    } else {
      setStep(Step.CONNECTION_LOST);
      waitForReconnect();
    }
    AppLogger.getInstance().error("FirmwareUpdateViewModel", "Firmware upload filed", throwable);
  }

  private void onAgentReconnected(AutoAgentController.ConnectionSnapshot snapshot) {
    uploadFirmware();
  }

  /**
   * Runs only after the upload completes; it flashes using the same name built for the upload,
   * plus the file key. ignoreElement keeps only completion or error, so intermediate values from
   * the flash call are dropped.
   */
  private void startFlash() {
    if (fileInfo == null) {
      return;
    }
    disposables.add(
        autoAgentController
            .getConnectionSession()
            .getFirmwareService()
            .flashFirmware(buildFirmwareFileName(fileInfo), fileInfo.getKey())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(this::onFlashStarted)
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFlashCompleted, this::onFlashFailed));
  }

  /**
   * Upload and flash must agree on this name. For id 42, an empty extension gives "42" and "bin"
   * gives "42.bin"; Locale.US keeps the number in ASCII digits.
   */
  private String buildFirmwareFileName(FirmwareFileInfo info) {
    if (TextUtils.isEmpty(info.getFileExtension())) {
      return String.valueOf(info.getId());
    } else {
      return String.format(
          Locale.US,
          "%d.%s",
          info.getId(),
          info.getFileExtension());
    }
  }

  /**
   * Success requires both versions to be present and the agent's reported server version to equal
   * the file's version number. For example, file 305 with the agent reporting 305 gives
   * SUCCESSFUL, while 304 or a missing version gives FAILED and logs both values.
   */
  private Step resolveInstallResult(AutoAgentController.ConnectionSnapshot snapshot) {
    Version version = snapshot.getVersion();
    if (version != null
        && fileInfo != null
        && Long.valueOf(version.getServerVersion()).equals(fileInfo.getVersionNumberLong())) {
      Logger.info("FirmwareUpdateViewModel", "Firmware was installed successfully!");
      return Step.SUCCESSFUL;
    }
    Logger.info(
        "FirmwareUpdateViewModel",
        "Error while installing AA firmware: "
            + (version != null ? (Object) Long.valueOf(version.getServerVersion()) : "null")
            + " "
            + (fileInfo != null ? (Object) Long.valueOf(fileInfo.getVersionNumberLong()) : "null"));
    return Step.FAILED;
  }

  private void onFlashStarted(Disposable disposable) {
    setStep(Step.TRANSFERRING);
    // Clears the upload progress, since flashing reports no progress of its own.
    progress.postValue(null);
    Logger.info("FirmwareUpdateViewModel", "Start flash");
  }

  private void onFlashCompleted() {
    waitForRestart();
    Logger.info("FirmwareUpdateViewModel", "Firmware flashing completed");
  }

  /**
   * A protocol error of type INSUFFICIENT_SECURITY shows SECURITY_CHECK_FAILED. Any other protocol
   * error or a response format error shows FAILED. Any other throwable is logged as completion and
   * proceeds to waitForRestart, the same as a successful flash.
   */
  private void onFlashFailed(Throwable throwable) {
    if (throwable instanceof ProtocolException) {
      final ProtocolException protocolException = (ProtocolException) throwable;
      Logger.error("FirmwareUpdateViewModel", "Firmware flashing failed", throwable);
      if (protocolException.getError().getType() == ErrorType.INSUFFICIENT_SECURITY) {
        setStep(Step.SECURITY_CHECK_FAILED);
        return;
      }
      setStep(Step.FAILED);
    } else if (throwable instanceof ResponseFormatException) {
      Logger.error("FirmwareUpdateViewModel", "Firmware flashing failed", throwable);
      setStep(Step.FAILED);
    } else {
      Logger.info("FirmwareUpdateViewModel", "Firmware flashing completed");
      waitForRestart();
    }
  }

  // Waits for the app to come back to the foreground (then times out after 30 seconds)
  // or for the auto agent to reconnect, whichever gives a final result first.
  private void waitForRestart() {
    // Each FOREGROUND emission asks the agent to reconnect, shows WAITING_FOR_RESTART and, through
    // switchMapSingle, restarts the 30-second timer. When the timer expires it emits
    // CONNECTION_LOST without ending the stream. The agent branch uses only its first connected
    // snapshot. takeUntil passes the first SUCCESSFUL or FAILED value on to setStep and then
    // disposes the chain. An error in either branch lands in onRestartFailed.
    disposables.add(
        Observable.merge(
                lifecycleManager
                    .getStateStream()
                    .filter(state -> state == ApplicationLifecycleManager.State.FOREGROUND)
                    .doOnNext(this::onAppForegrounded)
                    .switchMapSingle(
                        state ->
                            Single.timer(30L, TimeUnit.SECONDS)
                                .doOnSuccess(
                                    tick ->
                                        Logger.info(
                                            "FirmwareUpdateViewModel",
                                            "WaitForRestart: time is up!"))
                                .map(tick -> Step.CONNECTION_LOST)),
                autoAgentController
                    .getConnectionStateSubject()
                    .filter(
                        snapshot ->
                            snapshot.getState() == AutoAgentController.State.CONNECTED
                                || snapshot.getState()
                                    == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL)
                    .take(1L)
                    .doOnNext(
                        snapshot ->
                            Logger.info(
                                "FirmwareUpdateViewModel",
                                "Wait for restart: received AA state: "
                                    + snapshot.getState().name()))
                    .map(this::resolveInstallResult))
            .takeUntil(value -> value == Step.SUCCESSFUL || value == Step.FAILED)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::setStep, this::onRestartFailed));
  }

  private void onAppForegrounded(ApplicationLifecycleManager.State state) {
    // Runs on every return to the foreground while waiting, so each return triggers a fresh
    // reconnect attempt.
    autoAgentController.reconnect("firmware update");
    setStep(Step.WAITING_FOR_RESTART);
    Logger.info("FirmwareUpdateViewModel", "Waiting for restart...");
  }

  private void waitForReconnect() {
    // Only the first CONNECTED or CONNECTED_INVALID_PROTOCOL snapshot triggers the upload again,
    // and stream errors are ignored; a retry or clear removes this wait.
    disposables.add(
        autoAgentController
            .getConnectionStateSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(
                snapshot ->
                    snapshot.getState() == AutoAgentController.State.CONNECTED
                        || snapshot.getState()
                            == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL)
            .firstElement()
            .subscribe(this::onAgentReconnected, Functions.emptyConsumer()));
  }

  private void onRestartFailed(Throwable throwable) {
    Logger.error("FirmwareUpdateViewModel", "Wait for restart failed!: ", throwable);
    setStep(Step.FAILED);
  }

  /**
   * Skips a value equal to the current one, so the TRANSFERRING step set first on upload and again
   * on flash does not replace the fragment twice. The check reads the last delivered value, so two
   * equal posts made before delivery can both go through.
   */
  private void setStep(Step value) {
    if (step.getValue() != value) {
      step.postValue(value);
    }
  }

  /**
   * The driver id is null when no driver is selected; without file info nothing is sent and an
   * already-completed Completable is returned.
   */
  private Completable buildSupportLogs(SupportLogsType type) {
    DriverInCompanyWithInfo driver = driverManager.getSelectedDriver();
    Long driverId = driver != null ? Long.valueOf(driver.getInfoId()) : null;
    if (fileInfo != null) {
      return supportLogManager.sendLogsOfType(
          type, driverId, connectedAgentId, connectedDeviceId, fileInfo.getVersionNumberLong());
    }
    return Completable.complete();
  }

  /**
   * Deletes the image file whether or not the update succeeded, stops all subscriptions and turns
   * the ELD state flag back off. A delete failure is only logged.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    if (firmwareFile != null) {
      try {
        firmwareFile.delete();
      } catch (Throwable t) {
        Logger.info("FirmwareUpdateViewModel", "Unable to delete %s", firmwareFile.getName());
      }
    }
    disposables.clear();
    eldState.setEnabled(false);
  }

  /**
   * Pairs each step with the fragment class the activity shows and with whether the back arrow is
   * offered. Only CONNECTION_LOST has no fragment, which makes the activity open onboarding. Back
   * is allowed only for CONNECTION_LOST, SECURITY_CHECK_FAILED and FAILED.
   */
  public enum Step {
    KEY_ON_NOTICE(FirmwareUpdateKeyOnFragment.class, false),
    TRANSFERRING(FirmwareUpdateTransferringFragment.class, false),
    WAITING_FOR_RESTART(FirmwareUpdateWaitForConnectionFragment.class, false),
    SUCCESSFUL(FirmwareUpdateSuccessful.class, false),
    CONNECTION_LOST(null, true),
    SECURITY_CHECK_FAILED(FirmwareSecurityCheckFailedFragment.class, true),
    FAILED(FirmwareUpdateFailedFragment.class, true);

    private final Class<? extends FirmwareUpdateBaseFragment> associatedFragment;
    private final boolean isBackEnabled;

    Step(
        Class<? extends FirmwareUpdateBaseFragment> associatedFragment,
        boolean isBackEnabled) {
      this.associatedFragment = associatedFragment;
      this.isBackEnabled = isBackEnabled;
    }

    public Class<? extends FirmwareUpdateBaseFragment> getAssociatedFragment() {
      return associatedFragment;
    }

    public boolean isBackEnabled() {
      return isBackEnabled;
    }
  }

  LiveData<Step> getStep() {
    return step;
  }

  public LiveData<Float> getProgress() {
    return progress;
  }

  LiveData<Boolean> getFinished() {
    return finished;
  }

  DeviceGeneration getDeviceGeneration() {
    // Passes the current value of the generation flow to the onboarding launch.
    return autoAgentController.getDeviceGenerationFlow().getValue();
  }

  /**
   * Entry point for the activity's back arrow and for a zero onboarding result; both go through
   * cancel.
   */
  void onCancelRequested() {
    cancel();
  }
}
