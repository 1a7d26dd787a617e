package com.galdanor.eld.ui.firmwareupdate.error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

/**
 * Tells that the device refused the firmware because its security check failed.
 */
public class FirmwareSecurityCheckFailedFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareSecurityCheckFailedFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_firmware_security_check_failed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);
        view.findViewById(R.id.firmware_close).setOnClickListener(v -> getParentViewModel().cancel());
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
