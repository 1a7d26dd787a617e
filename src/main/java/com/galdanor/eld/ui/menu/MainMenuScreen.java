/*
 * Callbacks a menu presenter uses to update the drawer: driver and codriver identity, each item's
 * active flag, the enabled state with codriver controls, placeholder text, and the bypass-recall
 * screen.
 */
package com.galdanor.eld.ui.menu;

import app.eld.model.DriverInCompanyWithInfo;

public interface MainMenuScreen {

    void setDriverInfo(DriverInCompanyWithInfo info);

    void setCodriverInfo(DriverInCompanyWithInfo info);

    void setActiveItem(MenuItem item, boolean isActive);

    void setEnabled(boolean enabled, boolean addCoDriverButtonVisible, boolean codriverAvatarVisible);

    void setPlaceholderText(Integer textId);

    void openBypassRecallWaitingScreen();
}
