/*
 * Shows the firmware update screen for a lost connection. It inflates the layout, sets the
 * firmware update title, and wires a button to the system Wi-Fi settings so the user can
 * reconnect. The fixed tag is returned through getFragmentTag for the base fragment's use.
 */
package com.galdanor.eld.ui.firmwareupdate.error;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateBaseFragment;

public class FirmwareUpdateLostConnectionFragment extends FirmwareUpdateBaseFragment {

    private static final String FRAGMENT_TAG = "FirmwareUpdateLostConnectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework attaches the returned view
        // to the container itself.
        return inflater.inflate(R.layout.f_connection_lost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.firmware_update);

        // Only opens the Wi-Fi settings. Nothing here resumes the update after the user returns.
        view.findViewById(R.id.firmware_open_settings).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
