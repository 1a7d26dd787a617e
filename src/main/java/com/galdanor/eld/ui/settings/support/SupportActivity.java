/*
 * Shows the support screen in a dark style, where one button calls LocationFixActions.contactUs
 * and another opens the screen for sending support logs.
 */
package com.galdanor.eld.ui.settings.support;

import android.os.Bundle;

import com.galdanor.eld.R;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;

import actions.LocationFixActions;

public class SupportActivity extends BaseActivity {

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        setToolbarView(R.id.support_toolbar);
        setTitle(R.string.support_activity_title);

        // Both listeners pass this activity as the context for the action they start.
        findViewById(R.id.contact_us).setOnClickListener(v -> LocationFixActions.contactUs(this));
        findViewById(R.id.send_support_logs).setOnClickListener(v -> SendSupportLogsActivity.startMe(this));
    }
}
