/*
 * Shows the current driver's profile fields read-only and offers menu entries that open the edit,
 * change-email and delete-login screens. On each resume it subscribes to the driver manager's
 * state and skips states without a driver. It then fills the text views on the main thread.
 * Filling them also subscribes to the database setting for the driver's licensing state id. All
 * subscriptions share one composite disposable that onPause clears, so both streams run only
 * between resume and pause.
 */
package com.galdanor.eld.ui.settings.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;
import com.galdanor.eld.ui.common.edittext.MaskFormatter;
import com.galdanor.eld.ui.settings.profile.delete.DeleteLoginActivity;
import com.galdanor.eld.ui.settings.profile.edit.ProfileEditActivity;
import com.galdanor.eld.ui.settings.profile.edit.change_mail.ChangeEmailActivity;

import database.AppDatabase;

import logging.Logger;

import app.eld.model.DriverInfo;

public class ProfileViewActivity extends BaseActivity {
    private final AppDatabase dataStorage = AppComponents.getInstance().getDatabase();
    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
    /**
     * Holds the driver stream and every license-state lookup that updateUi adds. It is cleared in
     * onPause and refilled from onResume.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private TextView nameView;
    private TextView lastNameView;
    private TextView emailView;
    private TextView phoneNumberView;
    private TextView licenseStateView;
    private TextView cdlNumberView;

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);

        setToolbarView(R.id.profile_toolbar);

        setTitle(R.string.profile_view_title);
        nameView = findViewById(R.id.name);
        lastNameView = findViewById(R.id.last_name);
        emailView = findViewById(R.id.email);
        phoneNumberView = findViewById(R.id.phone_number);
        cdlNumberView = findViewById(R.id.cdl_number);
        // The views are looked up here, before onResume can start the driver stream that writes to
        // them.
        licenseStateView = findViewById(R.id.license_state);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_profile_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the three profile actions to mark the selection as handled; any other
        // item goes to the base class.
        if (item.getItemId() == R.id.action_edit_profile) {
            editProfile();
            return true;
        } else if (item.getItemId() == R.id.action_change_login) {
            changeLogin();
            return true;
        } else if (item.getItemId() == R.id.action_delete_login) {
            deleteLogin();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here stops updates while paused. It also keeps each resume from stacking
        // another driver subscription on top of the previous one.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // States without a driver are filtered out, so the fields keep whatever they last showed
        // instead of being reset.
        disposables.add(driverManager.observeDriverState()
                .filter(stateData -> stateData.getDriver() != null)
                .map(stateData -> stateData.getDriver().getInfo())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, Logger::logError));
    }

    private void updateUi(@NonNull DriverInfo driver) {
        setValue(nameView, driver.getFirstName());
        setValue(lastNameView, driver.getLastName());
        setValue(emailView, driver.getEmail());
        setValue(phoneNumberView, getPhoneFormatted(driver.getPhone()));
        setValue(cdlNumberView, driver.getLicenseNumber());

        // Looks up the licensing state setting by id on the io scheduler. A value is shown through
        // the licensing-state format string with its description and name. An error, or completion
        // with no value, shows a dash instead.
        disposables.add(dataStorage.settingDao()
                .observeSetting(driver.getLicensingStateId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(state -> setValue(licenseStateView, getString(R.string.profile_licensing_state_fmt,
                                state.getDescription(), state.getName())),
                        throwable -> setValue(licenseStateView, null),
                        () -> setValue(licenseStateView, null)));
    }

    /**
     * Formats the phone with the mask pattern and allowed symbols from string resources. Null or
     * empty input is returned unchanged, and a number the mask rejects is returned as stored.
     */
    private String getPhoneFormatted(String phone) {
        MaskFormatter formatter = new MaskFormatter(getString(R.string.phone_number_pattern), getString(R.string.edit_profile_phone_allowed_symbols));
        if (!TextUtils.isEmpty(phone)) {
            try {
                phone = formatter.format(phone);
            } catch (MaskFormatter.MaskFormatException e) {
                // keep the number unformatted
            }
        }

        return phone;
    }

    /**
     * Null or empty text is displayed as a single dash, so a missing field never shows as blank.
     */
    private void setValue(@NonNull TextView view, @Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
        } else {
            view.setText("-");
        }
    }

    private void editProfile() {
        ProfileEditActivity.startMe(this);
    }

    private void changeLogin() {
        ChangeEmailActivity.startMe(this);
    }

    private void deleteLogin() {
        DeleteLoginActivity.startMe(this);
    }
}
