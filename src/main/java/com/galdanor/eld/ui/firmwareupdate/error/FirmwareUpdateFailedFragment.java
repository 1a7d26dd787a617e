package com.galdanor.eld.ui.firmwareupdate.error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

/**
 * Tells that the update failed; the driver starts again from the key-on step or closes the update.
 */
public class FirmwareUpdateFailedFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareUpdateFailedFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_firmware_failed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);
        view.findViewById(R.id.firmware_retry).setOnClickListener(v -> getParentViewModel().retryFromKeyOn());
        view.findViewById(R.id.firmware_close).setOnClickListener(v -> getParentViewModel().cancel());
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
