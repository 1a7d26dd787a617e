package com.galdanor.eld.ui.firmwareupdate.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ProgressBar;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

/**
 * Shows the share of the firmware file sent so far; while the device flashes there is no share to show.
 */
public class FirmwareUpdateTransferringFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareUpdateTransferringFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_firmware_transferring, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);
        ProgressBar progressBar = view.findViewById(R.id.firmware_progress);
        getParentViewModel().getProgress().observe(getViewLifecycleOwner(), progress -> {
            progressBar.setIndeterminate(progress == null);
            if (progress != null) {
                progressBar.setProgress(Math.round(progress * 100));
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
