/*
 * Base for every firmware update step fragment. In onCreate it picks up the hosting activity's
 * FirmwareUpdateViewModel so that all steps share the activity's state. It also offers a helper to
 * set the activity title and requires a tag, which the activity uses when it replaces fragments.
 */
package com.galdanor.eld.ui.firmwareupdate;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.galdanor.eld.ui.BaseFragment;

public abstract class FirmwareUpdateBaseFragment extends BaseFragment {
  private FirmwareUpdateViewModel parentViewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is fetched only when hosted by FirmwareUpdateActivity; under any other host
    // getParentViewModel returns null.
    if (getActivity() != null && (getActivity() instanceof FirmwareUpdateActivity)) {
      parentViewModel = new ViewModelProvider(getActivity()).get(FirmwareUpdateViewModel.class);
    }
  }

  protected final FirmwareUpdateViewModel getParentViewModel() {
    return parentViewModel;
  }

  protected final void setTitle(int titleResId) {
    if (getActivity() != null) {
      getActivity().setTitle(titleResId);
    }
  }

  /**
   * Used by the activity as the tag in its fragment replace transaction.
   */
  public abstract String getFragmentTag();
}
