package com.galdanor.eld.ui.menu;

import android.content.Context;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;

import app.eld.model.DriverInCompanyWithInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;

/**
 * Fills the side menu with the signed-in driver and co-driver while it is attached, and carries
 * out its actions: the co-driver takes over, the driver logs out, a bypass is recalled.
 */
class MenuPresenterImpl implements MainMenuPresenter {
    private final DriverManager driverManager = AppComponents.getInstance().getDriverManager();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MainMenuScreen screen;

    @Override
    public void attachView(MainMenuScreen screen) {
        this.screen = screen;
        disposables.add(driverManager.observeSelectedDriver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selected -> showDrivers(), Logger::logError));
    }

    private void showDrivers() {
        if (screen == null) return;
        DriverInCompanyWithInfo driver = driverManager.getCurrentDriver();
        DriverInCompanyWithInfo codriver = driverManager.getCoDriver();
        if (driver != null) screen.setDriverInfo(driver);
        if (codriver != null) screen.setCodriverInfo(codriver);
        screen.setEnabled(driver != null, driver != null && codriver == null, codriver != null);
    }

    @Override
    public void unbind() {
        disposables.clear();
        screen = null;
    }

    @Override
    public void onCodriverClicked() {
        driverManager.takeOver();
    }

    @Override
    public void logout() {
        driverManager.logout();
    }

    @Override
    public void startBypassRecall(Context context) {
        if (screen != null) screen.openBypassRecallWaitingScreen();
    }
}
