package com.galdanor.eld.ui.firmwareupdate.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

/**
 * Shown while the device installs the firmware and restarts.
 */
public class FirmwareUpdateWaitForConnectionFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareUpdateWaitForConnectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_firmware_wait_for_connection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
