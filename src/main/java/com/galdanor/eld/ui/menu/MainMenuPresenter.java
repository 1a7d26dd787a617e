/*
 * The presenter contract MainMenuView drives: it attaches and unbinds along with the window, and
 * handles codriver, logout and bypass-recall actions.
 */
package com.galdanor.eld.ui.menu;

import android.content.Context;

public interface MainMenuPresenter {

    void attachView(MainMenuScreen screen);

    void unbind();

    void onCodriverClicked();

    void logout();

    void startBypassRecall(Context context);
}
