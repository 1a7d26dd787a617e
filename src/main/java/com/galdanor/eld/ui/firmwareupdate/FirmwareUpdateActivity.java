/*
 * Hosts the firmware update flow. It observes the activity-scoped FirmwareUpdateViewModel,
 * replaces the shown fragment for each posted step and closes once the finished flag turns true. A
 * step without a fragment class, which in Step is only CONNECTION_LOST, instead starts the
 * onboarding screen for a result. A zero result code from that screen cancels the update through
 * the view model. The toolbar back arrow appears only for steps that allow going back, and
 * pressing it also cancels.
 */
package com.galdanor.eld.ui.firmwareupdate;

import app.backpress.FragmentBackPressKtKt;

import alerts.Alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.galdanor.eld.R;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;
import com.galdanor.eld.ui.connect.OnboardingBaseActivity;
import com.galdanor.eld.ui.connect.OnboardingConfiguration;

import java.util.Objects;

public class FirmwareUpdateActivity extends BaseActivity {
  private static final String TAG = "FirmwareUpdateActivity";

  /**
   * Request code for the onboarding screen; the launch for CONNECTION_LOST passes the literal
   * 1000, so it must stay equal to this constant or onActivityResult will never match.
   */
  private static final int FIRMWARE_UPDATE_TRANSPORT_TYPE = 1000;

  private FirmwareUpdateViewModel viewModel;

  private Toolbar toolbar;

  public static void startMe(Context context) {
    Intent intent = new Intent(context, FirmwareUpdateActivity.class);
    intent.setFlags(268435456);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(2131558450);
    setToolbarView(R.id.toolbar);
    setTitle(2132018020);
    toolbar = findViewById(R.id.toolbar);
    // ViewModelProvider scoped to this activity, so FirmwareUpdateBaseFragment, which asks the
    // same provider, gets this very instance.
    viewModel = new ViewModelProvider(this).get(FirmwareUpdateViewModel.class);
    viewModel.getStep().observe(this, step -> onStepReceived(step));
    viewModel.getFinished().observe(this, finished -> onFinishReceived(finished));
    FragmentBackPressKtKt.consumeBackPress(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only the onboarding result with code zero cancels; any other result code leaves the update
    // running and waiting on the agent connection.
    if (requestCode == FIRMWARE_UPDATE_TRANSPORT_TYPE && resultCode == 0) {
      viewModel.onCancelRequested();
    }
  }

  /**
   * Routes a step: if its fragment class can be instantiated, that fragment replaces the container
   * and the back arrow follows the step's flag. Otherwise it falls through, and only
   * CONNECTION_LOST opens onboarding. For CONNECTION_LOST the class is null, so
   * instantiateFragment catches the resulting exception and returns null, which leads to the
   * onboarding launch. A null step does nothing.
   */
  private void onStepReceived(FirmwareUpdateViewModel.Step step) {
    if (step != null) {
      FirmwareUpdateBaseFragment instantiateFragment =
          instantiateFragment(step.getAssociatedFragment());
      if (instantiateFragment != null) {
        getSupportFragmentManager()
            .beginTransaction()
            .setTransition(4099)
            .replace(R.id.fragment, instantiateFragment, instantiateFragment.getFragmentTag())
            .commit();
        // Back navigation is reset on every fragment step, so moving from FAILED (back allowed) to
        // KEY_ON_NOTICE hides the arrow again.
        setNavigationBackEnabled(step.isBackEnabled());
        return;
      }
    }
    if (step == FirmwareUpdateViewModel.Step.CONNECTION_LOST) {
      OnboardingBaseActivity.startOnboardingActivityForResult(
          this,
          viewModel.getDeviceGeneration(),
          new OnboardingConfiguration(
              false, true, OnboardingConfiguration.BackType.CLOSE),
          1000);
    }
  }

  /**
   * Needs a no-argument constructor on the fragment class; any failure, including a null class,
   * yields null instead of throwing.
   */
  private static FirmwareUpdateBaseFragment instantiateFragment(
      Class<? extends FirmwareUpdateBaseFragment> aClass) {
    try {
      return aClass.newInstance();
    } catch (Exception unused) {
      return null;
    }
  }

  private void onFinishReceived(Boolean finished) {
    // Objects.equals treats a null value like false, so only an explicit TRUE closes the activity.
    if (Objects.equals(finished, Boolean.TRUE)) {
      finish();
    }
  }

  public void setNavigationBackEnabled(boolean enabled) {
    if (enabled) {
      // The back arrow does not simply go back; it calls cancel, which may send support logs and
      // then finishes the flow.
      toolbar.setNavigationOnClickListener(l -> viewModel.onCancelRequested());
      toolbar.setNavigationIcon(2131165529);
      return;
    }
    toolbar.setNavigationIcon(null);
    toolbar.setNavigationOnClickListener(null);
  }

  @Override
  protected boolean shouldObserveSelectedDriver() {
    return false;
  }

  @Override
  protected boolean allowSwitchToDashboard(BaseActivity.SwitchReason reason) {
    return false;
  }

  @Override
  protected boolean canShowAlert(Alert alert) {
    return false;
  }

  @Override
  protected ScreenStyle getScreenStyle() {
    return ScreenStyle.DARK;
  }
}
