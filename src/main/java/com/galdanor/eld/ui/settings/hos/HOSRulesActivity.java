/*
 * Shows the selected driver's HOS cycle rule, cargo type and restart as read-only text, and its
 * edit menu item opens the edit screen. onCreate binds the three text views once. onResume looks
 * the names up again each time the screen comes back, so it shows changes made in the edit screen.
 * Each lookup runs on the io scheduler and sets its text on the main thread. With no selected
 * driver, or a driver without HOS settings, the screen closes itself.
 */
package com.galdanor.eld.ui.settings.hos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.galdanor.eld.R;
import com.galdanor.eld.repository.DataStorage;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.ObjectHolder;
import com.galdanor.eld.state.themes.ScreenStyle;
import com.galdanor.eld.ui.BaseActivity;
import com.galdanor.eld.ui.settings.hos.edit.HOSRulesEditActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import model.Driver;
import model.HosCycleRule;
import model.HosRestart;
import model.Validator;

public class HOSRulesActivity extends BaseActivity {

    private static final String TAG = "HOSRulesActivity";

    /**
     * Both are read from the shared ObjectHolder when the activity instance is constructed, before
     * onCreate runs.
     */
    private final DataStorage dataStorage = ObjectHolder.getInstance().getDataStorage();
    private final DriverManager driverManager = ObjectHolder.getInstance().getDriverManager();

    /**
     * Bound in onCreate and written only by the main-thread subscribers started in onResume.
     */
    private TextView cycleRuleView;
    private TextView cargoTypeView;
    private TextView restartView;

    @Override
    protected ScreenStyle getScreenStyle() {
        return ScreenStyle.DARK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_hos_rules);
        setToolbarView(R.id.hos_toolbar);
        setTitle(R.string.settings_hos_rules_title);
        cycleRuleView = findViewById(R.id.hos_rule);
        cargoTypeView = findViewById(R.id.hos_cargo);
        restartView = findViewById(R.id.hos_restart);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated edit menu visible in the toolbar.
        inflater.inflate(R.menu.m_edit, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item starts the edit screen, but the event still goes on to the superclass and
        // its result is returned.
        if (item.getItemId() == R.id.menu_edit) {
            HOSRulesEditActivity.startMe(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the labels each time the user returns
        // from the edit screen.
        super.onResume();
        Driver driver = driverManager.getSelectedDriver();
        if (driver != null && driver.getHosSettings() != null) {
            // When the lookup completes with no record, defaultIfEmpty shows "-" instead of
            // leaving the old text. An error is only logged and the view keeps its current text.
            dataStorage.getNoteDao().getCycleRule(driver.getHosSettings().getCycleRuleId())
                    .map(HosCycleRule::getName)
                    .defaultIfEmpty("-")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> cycleRuleView.setText(s), Logger::logError);
            // Same pipeline as the cycle rule, but the record's name is read through
            // Validator::getName.
            dataStorage.getNoteDao().getCargoType(driver.getHosSettings().getCargoTypeId())
                    .map(Validator::getName)
                    .defaultIfEmpty("-")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> cargoTypeView.setText(s), Logger::logError);
            dataStorage.getNoteDao().getRestart(driver.getHosSettings().getRestartId())
                    .map(HosRestart::getName)
                    .defaultIfEmpty("-")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> restartView.setText(s), Logger::logError);
        } else {
            // Without a driver and its HOS settings there are no ids to look up, so the activity
            // finishes.
            Logger.log(TAG, "onResume: There's no selected driver. Finishing Activity.");
            finish();
        }
    }
}
