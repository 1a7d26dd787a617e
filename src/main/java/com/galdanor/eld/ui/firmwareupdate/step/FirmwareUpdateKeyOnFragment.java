package com.galdanor.eld.ui.firmwareupdate.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

/**
 * Asks the driver to turn the ignition on, then starts sending the firmware to the device.
 */
public class FirmwareUpdateKeyOnFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareUpdateKeyOnFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_firmware_key_on, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);
        view.findViewById(R.id.firmware_start).setOnClickListener(v -> getParentViewModel().uploadFirmware());
        view.findViewById(R.id.firmware_cancel).setOnClickListener(v -> getParentViewModel().cancel());
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
